/*
 * Answers one-shot location requests from JavaScript. execute stores the caller's callback and
 * asks the location proxy for data from the chosen provider, with this object as the listener.
 * onLocationChanged then turns the result into JSON and completes that callback. initialize must
 * run first because it creates the proxy, and onDestroy releases it. callbackContext,
 * pendingIntent and locationClient are package-visible so that GpsLocationReceiver can use them.
 */
package com.just.dpp.doctor.plugins.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPlugin extends CordovaPlugin implements AMapLocationListener {
    private boolean isLocating = false;

    /**
     * Only the latest caller is kept. A new request overwrites it, so a result that arrives
     * afterwards answers the newer caller.
     */
    CallbackContext callbackContext;

    PendingIntent pendingIntent;

    LocationManagerProxy locationClient;
    
    private Handler handler = new LocationHandler(this);
    
    @Override
    public final void onLocationChanged(AMapLocation loc) {
        // An error code of 0 means success. Any other code falls through to the last branch, which
        // reports both the code and the message.
        if (loc != null && loc.getAMapException().getErrorCode() == 0) {
            String locProvider = loc.getProvider();
            JSONObject location = new JSONObject();

            // Results from the lbs provider include address details, so all of those fields are
            // sent. Results from network and gps carry only coordinates and accuracy.
            if ("lbs".equals(locProvider)) {
                try {
                    location.put("provider", locProvider);
                    location.put("lat", loc.getLatitude());
                    location.put("lon", loc.getLongitude());
                    location.put("acc", loc.getAccuracy());
                    location.put("country", loc.getCountry());
                    location.put("province", loc.getProvince());
                    location.put("city", loc.getCity());
                    location.put("cityCode", loc.getCityCode());
                    location.put("district", loc.getDistrict());
                    location.put("road", loc.getRoad());
                    location.put("poiId", loc.getPoiId());
                    location.put("poiName", loc.getPoiName());
                    location.put("address", loc.getAddress());
                    location.put("adCode", loc.getAdCode());
                    location.put("floor", loc.getFloor());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent without keepCallback, so this completes the request on the JavaScript side.
                callbackContext.success(location);
            } else if ("network".equals(locProvider)
                    || "gps".equals(locProvider)) {
                try {
                    location.put("lat", loc.getLatitude());
                    location.put("lon", loc.getLongitude());
                    location.put("acc", loc.getAccuracy());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(location);
            } else {
                // A provider name other than the three handled ones ends the request with a
                // generic error.
                callbackContext.error("无法获取当前定位信息");
            }
        } else if (loc == null) {
            callbackContext.error("无法获取当前定位信息");
        } else {
            callbackContext.error("无法获取当前定位信息，错误代码：" + loc.getAMapException().getErrorCode()
                                + ",消息：" + loc.getAMapException().getErrorMessage());
        }
    }

    @Override
    public boolean execute(String action, JSONArray opts, CallbackContext callback) throws JSONException {
        if ("location".equals(action)) {
            // Both arguments must be present, because getString throws JSONException when one is
            // missing and that exception goes back to Cordova.
            final String type = opts.getString(0);
            final String provider = opts.getString(1);

            // Stored before the request is made, so that onLocationChanged has a callback to
            // answer.
            callbackContext = callback;
            if ("lbs".equals(type)) {
                // GPS is enabled only for the gps type. The lbs and network requests switch it off
                // first.
                locationClient.setGpsEnable(false);
                locationClient.requestLocationData("lbs", this);
            } else if ("network".equals(type)) {
                locationClient.setGpsEnable(false);
                locationClient.requestLocationData("network", this);
            } else if ("gps".equals(type)) {
                locationClient.setGpsEnable(true);
                locationClient.requestLocationData("gps", this);
            } else {
                // An unsupported type is answered with an error, and execute still returns true
                // for it.
                callback.error("不支持【" + type + "】此类定位");
            }

            return true;
        }

        return false;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);

        // 获取定位管理器
        locationClient = LocationManagerProxy.getInstance(webView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initialize.
        if (locationClient != null) {
            locationClient.destroy();
        }
    }

    /**
     * These platform listener methods are left empty. Results are handled only in the AMapLocation
     * overload above.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 定位接收器
     * 
     */
    @Deprecated
    private BroadcastReceiver gpsReceiver = new GpsLocationReceiver(this);;
}
