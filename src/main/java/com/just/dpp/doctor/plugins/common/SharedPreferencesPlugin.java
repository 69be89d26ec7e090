/*
 * Gives JavaScript key-value storage backed by Android shared preferences, with one file for each
 * userId and mainId pair taken from the first two arguments. The getAll, save, get and remove
 * actions all work on that file, and any other action returns false.
 */
package com.just.dpp.doctor.plugins.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;

/**

 * @description Cordova本地数据访问插件
 */
public class SharedPreferencesPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callback) {
        boolean processed = false;

        // optString never throws, so missing ids still open a file instead of failing.
        String userId = args.optString(0);
        String mainId = args.optString(1);

        // 打开按用户区分的偏好设置文件
        SharedPreferences sp = webView.getContext().getSharedPreferences(userId + "_" + mainId,
                Context.MODE_PRIVATE);
        if ("getAll".equals(action)) {
            // 获取全部的键值对
            JSONObject all = new JSONObject(sp.getAll());
            callback.success(all);
            processed = true;
        } else if ("save".equals(action)) {
            // 存入键值对
            String key = args.optString(2);
            // opt returns the raw JSON value, and its Java type picks the storage method. For
            // example, 3 is stored as an int, 3.5 as a float and "3" as a string.
            Object value = args.opt(3);

            SharedPreferences.Editor spE = sp.edit();

            if (value instanceof Integer) {
                // commit writes to disk synchronously. Its boolean result is not checked, and
                // success is sent either way.
                spE.putInt(key, (Integer) value).commit();
                callback.success();
            } else if (value instanceof Boolean) {
                spE.putBoolean(key, (Boolean) value).commit();
                callback.success();
            } else if (value instanceof Float || value instanceof Double) {
                // SharedPreferences has no double type, so doubles are narrowed to float and lose
                // any precision beyond float.
                spE.putFloat(key, ((Number) value).floatValue()).commit();
                callback.success();
            } else if (value instanceof Long) {
                // org.json produces a Long only for whole numbers outside the int range, such as
                // 5000000000.
                spE.putLong(key, (Long) value).commit();
                callback.success();
            } else if (value instanceof String) {
                spE.putString(key, (String) value).commit();
                callback.success();
            } else {
                callback.error("暂不支持此数据类型");
            }

            processed = true;
        } else if ("get".equals(action)) {
            // 根据键获取值
            String key = args.optString(2);
            // Reading through getAll finds a value whatever its stored type. String.valueOf then
            // turns it into text, so true becomes "true".
            Object r = sp.getAll().get(key);
            if (r == null)
                callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(r)));
            processed = true;
        } else if ("remove".equals(action)) {
            // 移除键值对
            String key = args.optString(2);
            // The result of commit decides whether success or an error naming the key is sent.
            if (sp.edit().remove(key).commit())
                callback.success();
            else
                callback.error("删除【" + key + "】失败");
            processed = true;
        }

        return processed;
    }

}
