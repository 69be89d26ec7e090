/*
 * Handles a single location broadcast. It first stops the plugin's pending location updates, then
 * answers the plugin's stored callback with latitude, longitude and accuracy, or with an error
 * when the broadcast carries no location.
 */
package com.just.dpp.doctor.plugins.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位接收器
 */
final class GpsLocationReceiver extends BroadcastReceiver {
    final LocationPlugin plugin;

    GpsLocationReceiver(LocationPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored. The comparison calls equals on
        // getAction(), so a broadcast with no action would throw here.
        if (intent.getAction().equals("com.location.apis.gpslocationdemo.broadcast.doctor")) {
            // 移除相应的pendingIntent
            plugin.locationClient.removeUpdates(plugin.pendingIntent);
            Location location = (Location) intent.getExtras().getParcelable("location");// 获取返回的定位结果
            if (location == null) {
                plugin.callbackContext.error("无法获取当前定位信息");
            } else {
                JSONObject loc = new JSONObject();
                try {
                    loc.put("lat", location.getLatitude());
                    loc.put("lon", location.getLongitude());
                    loc.put("acc", location.getAccuracy());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This answers whichever callback the plugin stored most recently, and ends that
                // request on the JavaScript side.
                plugin.callbackContext.success(loc);
            }
        }
    }
}
