/*
 * Handles the register, dialOut and unregister actions from JavaScript by calling ImService and
 * reporting through the HisIMEventHandler set as its listener. An execute call that finds the
 * handler's callbackContext empty supplies the channel for asynchronous events, which stays until
 * unregister clears it.
 */
package com.just.dpp.doctor.plugins.hisim;

import com.just.im.client.ImService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class HisIMPlugin extends CordovaPlugin {

  @Override
  public boolean execute(String action, JSONArray args,
      CallbackContext callbackContext) throws JSONException {
	  boolean result = false;

      HisIMEventHandler imHandler = (HisIMEventHandler) ImService.getInstance().getListener();
      // The first context is kept; later calls do not replace it until unregister sets it back to
      // null.
      if(imHandler != null && imHandler.callbackContext == null) {
    	  imHandler.callbackContext = callbackContext;
      }

	if ("register".equals(action)) {
	    // Needs four string arguments, and fewer make getString throw JSONException. A return
	    // other than 1 gets an immediate fail result sent without keepCallback, which finishes
	    // that callback.
	    int i = ImService.reguser(args.getString(0), args
		    .getString(1), args.getString(2), args.getString(3));
		if (i != 1) {
		    ((HisIMEventHandler) ImService.getInstance().getListener())
			    .sendResult(callbackContext, "fail", "用户注册失败", "register", "", false);
		}
		result = true;
    } else if ("dialOut".equals(action)) {
		String userId = args.optString(0);
		String toUserId = args.optString(1);

	    boolean registered = ((HisIMEventHandler) ImService.getInstance()
		    .getListener()).registered;
	    if (!registered) {
	    	((HisIMEventHandler) ImService.getInstance().getListener())
			    .reply("fail", "外拨失败,请先注册", "dialOut", "");
	    } else {
	    	ImService.dialout(userId,toUserId);
	    }
		result = true;
	} else if ("unregister".equals(action)) {
	    ImService.shutdown();

	    ((HisIMEventHandler) ImService.getInstance().getListener())
		    .reply("sucess", "注销成功", "unregister", "");
	    HisIMEventHandler imEventHandler = (HisIMEventHandler) ImService
		    .getInstance().getListener();
	    if (imEventHandler != null) {
		imEventHandler.callbackContext = null;
		imEventHandler.registered = false;
	    }
	    
		result = true;
	}
	return result;
  }
}
