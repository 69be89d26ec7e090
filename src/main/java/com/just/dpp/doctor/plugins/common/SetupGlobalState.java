/*
 * Lets JavaScript record the login state in the app-wide AppConfig singleton through
 * action_set_global_state, and acknowledges the call with an OK result.
 */
package com.just.dpp.doctor.plugins.common;

import com.just.dpp.doctor.app.AppConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;

/**
 * 
 * 手动设置全局状态
 * 
 */
public class SetupGlobalState extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray opts, CallbackContext callback) {
		boolean isSucceed = false;
		try {
			if ("action_set_global_state".equals(action)) {
				// getBoolean throws when the argument is missing or not a boolean. The catch then
				// leaves loggedIn unchanged, sends no result and returns false.
				boolean isLogin = opts.getBoolean(0);
				AppConfig.getInstance().loggedIn = isLogin;
				callback.sendPluginResult(new PluginResult(Status.OK));
			}
			isSucceed = true;
		} catch (Exception e) {
		}
		return isSucceed;
	}

}
