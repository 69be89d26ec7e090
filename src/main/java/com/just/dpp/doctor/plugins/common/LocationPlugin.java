package com.just.dpp.doctor.plugins.common;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.h;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationPlugin extends CordovaPlugin implements com.amap.api.location.e_2 {
    private boolean isLocating = false;

    CallbackContext callbackContext;

    PendingIntent pendingIntent;

    com.amap.api.location.f_2 locationClient;
    
    private Handler handler = new LocationHandler(this);
    
    @Override
    public final void a(AMapLocation loc) {
        if (loc != null && loc.m.b == 0) {
            String locProvider = loc.getProvider();
            JSONObject location = new JSONObject();

            if ("lbs".equals(locProvider)) {
                try {
                    location.put("provider", locProvider);
                    location.put("lat", loc.getLatitude());
                    location.put("lon", loc.getLongitude());
                    location.put("acc", loc.getAccuracy());
                    location.put("country", loc.j);
                    location.put("province", loc.a);
                    location.put("city", loc.b);
                    location.put("cityCode", loc.d);
                    location.put("district", loc.c);
                    location.put("road", loc.k);
                    location.put("poiId", loc.f);
                    location.put("poiName", loc.l);
                    location.put("address", loc.i);
                    location.put("adCode", loc.e);
                    location.put("floor", loc.g);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
                callbackContext.error("无法获取当前定位信息");
            }
        } else if (loc == null) {
            callbackContext.error("无法获取当前定位信息");
        } else {
            callbackContext.error("无法获取当前定位信息，错误代码：" + loc.m.b
                                + ",消息：" + loc.m.a);
        }
    }

    @Override
    public boolean execute(String action, JSONArray opts, CallbackContext callback) throws JSONException {
        if ("location".equals(action)) {
            final String type = opts.getString(0);
            final String provider = opts.getString(1);

            callbackContext = callback;
            if ("lbs".equals(type)) {
                locationClient.a(false);
                locationClient.a("lbs", this);
            } else if ("network".equals(type)) {
                locationClient.a(false);
                locationClient.a("network", this);
            } else if ("gps".equals(type)) {
                locationClient.a(true);
                locationClient.a("gps", this);
            } else {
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
        locationClient = com.amap.api.location.f_2.a(webView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationClient != null) {
            com.amap.api.location.f_2 client = locationClient;
            try {
                synchronized (com.amap.api.location.f_2.i) {
                    h.b();
                    if (client.f != null) {
                        client.f.clear();
                    }
                    if (client.g != null) {
                        client.g.clear();
                    }
                    if (client.a != null) {
                        if (client.h_2 != null) {
                            client.a.removeUpdates(client.h_2);
                        }
                        if (client.e != null) {
                            for (int i = 0; i < client.e.size(); i++) {
                                PendingIntent intent = (PendingIntent) client.e.get(i);
                                if (intent != null) {
                                    client.a.removeUpdates(intent);
                                }
                            }
                        }
                    }
                    if (client.e != null) {
                        client.e.clear();
                    }
                    client.c = null;
                    com.amap.api.location.f_2.b = null;
                    client.h_2 = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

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
