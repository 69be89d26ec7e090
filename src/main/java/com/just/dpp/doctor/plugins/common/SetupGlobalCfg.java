/*
 * Lets JavaScript set the guest-allowed flag in the app-wide AppConfig singleton. The value is the
 * first argument of action_set_global_cfg, and the call is acknowledged with an OK result.
 */
package com.just.dpp.doctor.plugins.common;

import com.just.dpp.doctor.app.AppConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * 
 * 手动设置全局信息
 * 
 */
public class SetupGlobalCfg extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray opts, CallbackContext callback) {
		// false is returned only when reading the argument or sending the result throws. Any other
		// action name skips the block and returns true.
		boolean isSucceed = false;
		try {
			if ("action_set_global_cfg".equals(action)) {
				boolean enableNavi = opts.getBoolean(0);
				AppConfig.getInstance().guestAllowed = enableNavi;
				callback.sendPluginResult(new PluginResult(PluginResult.Status.OK));
			}
			isSucceed = true;
		} catch (Exception e) {
		}
		return isSucceed;
	}

}
