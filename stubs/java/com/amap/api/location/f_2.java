/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client, on Android's LocationManager. a(gps) chooses the GPS
 * provider or the network one, a(name, listener) asks for one fix and reports it under that name:
 * the last known fix at once, else the next one, else an error after TIMEOUT_MILLIS. There is one
 * client for each application.
 */
public class f_2 {

    static final long TIMEOUT_MILLIS = 10000;
    static final int ERROR_NO_FIX = 4;

    public static final Object i = new Object();
    public static f_2 b;

    public LocationManager a;
    public Context c;
    public p d;
    public List<PendingIntent> e = new ArrayList<>();
    public List<e_2> f = new ArrayList<>();
    public List<AMapLocation> g = new ArrayList<>();
    public LocationListener h_2;
    private boolean gps;

    public static f_2 a(Context context) {
        synchronized (i) {
            if (b == null || b.c != context.getApplicationContext()) {
                b = new f_2();
                b.c = context.getApplicationContext();
                b.a = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            return b;
        }
    }

    public void a(boolean gps) {
        this.gps = gps;
    }

    public void a(final String name, e_2 listener) {
        final p request = new p();
        request.a = this;
        request.b = listener;
        if (d != null) {
            a(d);
        }
        d = request;
        f.add(listener);
        String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location last = a.getLastKnownLocation(provider);
        if (last != null) {
            report(request, new AMapLocation(name, last));
            return;
        }
        h_2 = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                report(request, new AMapLocation(name, location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        a.requestSingleUpdate(provider, h_2, Looper.getMainLooper());
        h.a(new Runnable() {
            @Override
            public void run() {
                report(request, new AMapLocation(name, ERROR_NO_FIX, "定位超时"));
            }
        }, TIMEOUT_MILLIS);
    }

    /** Ends a request: its updates and its timer stop, and its listener is dropped. */
    public void a(p request) {
        h.b();
        if (h_2 != null) {
            a.removeUpdates(h_2);
            h_2 = null;
        }
        f.remove(request.b);
        if (d == request) {
            d = null;
        }
    }

    private void report(p request, AMapLocation location) {
        if (d != request) {
            return;
        }
        e_2 listener = request.b;
        a(request);
        g.add(location);
        listener.a(location);
    }
}
