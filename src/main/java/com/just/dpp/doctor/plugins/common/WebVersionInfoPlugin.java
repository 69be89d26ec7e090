/*
 * Compares the web package version published on the server with the app's local version, and
 * starts a package download for JavaScript. get_version_info looks up the server value keyed by
 * the APP_CODE metadata and reports an upgrade when both versions are non-empty and differ.
 * download_wgt_and_realease passes the URL, a file name built from APP_CODE, the activity's
 * handler and the callback to UpdateManager, which answers the callback itself.
 */
package com.just.dpp.doctor.plugins.common;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.just.dpp.doctor.app.UpdateManager;
import com.just.dpp.doctor.metadata.MetaDataReader;
import com.just.dpp.doctor.ui.activity.BaseCordovaActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebVersionInfoPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("get_version_info")) {
			JSONObject result = new JSONObject();
			String  newVersionInfo =null;
			try {
				// If the lookup throws a RuntimeException, newVersionInfo stays null, and the
				// empty check below turns that into the error result.
				newVersionInfo = UpdateManager.getInstance().getParaValue("WEB_VERSION_"+MetaDataReader.readMetaData(this.webView.getContext(), "APP_CODE"));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			
			String currentVersion = UpdateManager.getInstance().getAppInfo().version;
			
			// Even on failure, every key is filled with a blank so that JavaScript always receives
			// the same set of keys.
			if(TextUtils.isEmpty(newVersionInfo)){
				result.put("server_web_version_name","");
				result.put("local_web_version_name","");
				result.put("is_need_upgrade","");
				result.put("info","网络异常，最新版本号获取失败!");
				result.put("status","false");
				callbackContext.sendPluginResult(new PluginResult(Status.ERROR,result));
			}else{
				// Any difference counts as an upgrade, not only a newer server version: server
				// 1.2.0 against local 1.3.0 still gives is_need_upgrade "true". The flags are sent
				// as strings, not booleans.
				if(!TextUtils.isEmpty(newVersionInfo) && !TextUtils.isEmpty(currentVersion) && !newVersionInfo.equals(currentVersion)){
					result.put("server_web_version_name",newVersionInfo);
					result.put("local_web_version_name",currentVersion);
					result.put("is_need_upgrade","true");
					result.put("info","操作完成");
					result.put("status","true");
				}else{
					result.put("server_web_version_name",newVersionInfo);
					result.put("local_web_version_name",currentVersion);
					result.put("is_need_upgrade","false");
					result.put("info","操作完成");
					result.put("status","true");
				}
				callbackContext.sendPluginResult(new PluginResult(Status.OK,result));
			}
		}else if(action.equals("download_wgt_and_realease")){
			String wgtDownloadUrl = args.getString(0);
			String fileName=null;
			try {
				// If the metadata read throws, fileName stays null and is passed on as null.
				fileName = MetaDataReader.readMetaData(this.webView.getContext(), "APP_CODE")+".wgt";
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// The webView's context must be a BaseCordovaActivity, or this cast throws. No result
			// is sent here; UpdateManager receives the callback to answer.
			UpdateManager.getInstance().downloadPackage(wgtDownloadUrl, fileName, ((BaseCordovaActivity)this.webView.getContext()).handler, callbackContext);
		}
		return true;
	}

	
}
