/*
 * Reports device details to JavaScript. initialize reads the Android ID once into a static field,
 * and getDeviceInfo returns that ID together with the OS release, model and manufacturer.
 */
package com.just.dpp.doctor.plugins.common;

import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 设备信息获取的插件
 */
public class DevicePlugin extends CordovaPlugin {
    /**
     * Static, so it is shared by all instances. It stays null until initialize has run, and
     * getDeviceInfo then returns no uuid value.
     */
    private static String uuid;

    @Override
    public boolean execute(String action, JSONArray opts, CallbackContext callback) throws JSONException {
        if ("getDeviceInfo".equals(action)) {

            JSONObject r = new JSONObject();

            r.put("uuid", uuid);

            r.put("version", android.os.Build.VERSION.RELEASE);

            // One specific manufacturer string switches the reported platform name. Every other
            // device reports "Android".
            boolean isAmazonDevice = android.os.Build.MANUFACTURER.equals("Amazon");

            r.put("platform", isAmazonDevice ? "amazon-fireos" : "Android");

            r.put("model", android.os.Build.MODEL);

            r.put("manufacturer", android.os.Build.MANUFACTURER);

            callback.success(r);

            return true;
        }

        // Any other action returns false, which Cordova treats as an unknown action.
        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        uuid = Settings.Secure.getString(cordova.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

    }
}
