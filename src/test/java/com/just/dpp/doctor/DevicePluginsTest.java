/*
 * Drives three Cordova plugins through Bridge on a freshly launched MainActivity after its start
 * page has loaded. LocationPlugin runs against Robolectric's location manager, DevicePlugin
 * against a set Android id, and SharedPreferencesPlugin against values stored per user and main
 * id. Results are compared as Bridge renders them: status letter and code, a space, then a payload
 * that starts with s for a string or is raw JSON.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.just.dpp.doctor.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 9, 10 and 11: the location, device info and local storage plugins. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginsTest {

    private Bridge bridge;

    @Before
    public void launch() throws Exception {
        // Writes a package config so the launch takes the installed-package path.
        MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"1.0.0\"}");
        // setup runs create, start and resume; Bridge then does the handshake with this activity's
        // web view.
        bridge = new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
        // the start page, which calls the plugins, replaces the init page after 1.5 s
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a fix for one provider, with accuracy in metres and a timestamp of now.
     */
    private static Location fix(String provider, double lat, double lon, float acc) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(acc);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationByTypeFromTheLocationManager() throws Exception {
        // Grants both location permissions in the shadow application before any request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager locations = shadowOf(manager);
        // Both providers are enabled, so each request type named below can reach a provider.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        String noFix = bridge.exec("LocationPlugin", "location", "network", "");
        // No fix is simulated, so 10 s of looper time lets the plugin's timeout fire.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // F09 means failure, keepCallback 0 and status 9 (ERROR); the s marks a string payload.
        assertEquals("F09 s无法获取当前定位信息，错误代码：4,消息：定位超时", bridge.result(noFix));

        String gps = bridge.exec("LocationPlugin", "location", "gps", "");
        // The pending gps request is answered by the next gps fix the shadow manager delivers.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.23, 121.47, 5f));
        ShadowLooper.idleMainLooper();
        JSONObject json = bridge.json(gps);
        assertEquals(31.23, json.getDouble("lat"), 1e-9);
        assertEquals(121.47, json.getDouble("lon"), 1e-9);
        assertEquals(5.0, json.getDouble("acc"), 1e-6);
        // A gps result has no provider field, unlike the lbs result below.
        assertFalse(json.has("provider"));

        // The network fix is simulated before the lbs call is made, and the lbs result still
        // reports it.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, 30f));
        json = bridge.json(bridge.exec("LocationPlugin", "location", "lbs", ""));
        assertEquals("lbs", json.getString("provider"));
        assertEquals(39.9, json.getDouble("lat"), 1e-9);
        assertEquals(30.0, json.getDouble("acc"), 1e-6);
        assertEquals("", json.getString("city"));

        // Answered with the network fix above, not with the timeout error the first request got.
        json = bridge.json(bridge.exec("LocationPlugin", "location", "network", ""));
        assertEquals(116.4, json.getDouble("lon"), 1e-9);

        // wifi is refused as an unsupported type, in the same F09 form.
        assertEquals("F09 s不支持【wifi】此类定位", bridge.result(bridge.exec("LocationPlugin", "location", "wifi", "")));
    }

    @Test
    public void deviceInfoOfTheRunningDevice() throws Exception {
        // Sets ANDROID_ID in the secure settings, so uuid has a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // With no arguments, exec sends an empty JSON array.
        JSONObject info = bridge.json(bridge.exec("DevicePlugin", "getDeviceInfo"));
        assertEquals("a1b2c3d4", info.getString("uuid"));
        // Compared with Robolectric's Build values rather than fixed text.
        assertEquals(Build.VERSION.RELEASE, info.getString("version"));
        assertEquals("Android", info.getString("platform"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
    }

    @Test
    public void preferencesPerUserAndMainId() throws Exception {
        // S01 sOK means success, keepCallback 0, status 1 (OK) and the string OK.
        assertEquals("S01 sOK", bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u1", "m1", "name", "张三")));
        // Each result is awaited, so it is removed from Bridge's buffer and each save is answered
        // before the next call.
        bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u1", "m1", "age", 42));
        bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u1", "m1", "vip", true));
        // Same main id under another user; the reads below show that u1 and u2 keep separate
        // values.
        bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u2", "m1", "name", "李四"));
        assertEquals("S01 sOK", bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u2", "m1", "rate", 1.5)));
        // get returns a double as the string 1.5, and below returns 42 as the string 42.
        assertEquals("S01 s1.5", bridge.result(bridge.exec("SharedPreferencesPlugin", "get", "u2", "m1", "rate")));

        assertEquals("S01 s张三", bridge.result(bridge.exec("SharedPreferencesPlugin", "get", "u1", "m1", "name")));
        assertEquals("S01 s42", bridge.result(bridge.exec("SharedPreferencesPlugin", "get", "u1", "m1", "age")));
        JSONObject all = bridge.json(bridge.exec("SharedPreferencesPlugin", "getAll", "u1", "m1"));
        // Three keys, because u1 holds name, age and vip; u2's keys are not included.
        assertEquals(3, all.length());
        // getAll returns vip as a JSON boolean.
        assertTrue(all.getBoolean("vip"));
        assertEquals("李四", bridge.json(bridge.exec("SharedPreferencesPlugin", "getAll", "u2", "m1")).getString("name"));

        assertEquals("S01 sOK", bridge.result(bridge.exec("SharedPreferencesPlugin", "remove", "u1", "m1", "age")));
        // A removed key reads back as an empty string, not as an error.
        assertEquals("S01 s", bridge.result(bridge.exec("SharedPreferencesPlugin", "get", "u1", "m1", "age")));
        // A JSON object value is refused with F09 rather than stored.
        assertEquals("F09 s暂不支持此数据类型",
                bridge.result(bridge.exec("SharedPreferencesPlugin", "save", "u1", "m1", "obj", new JSONObject("{\"a\":1}"))));
    }
}
