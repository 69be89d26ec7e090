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
 * Stand-in for the location SDK's client, on Android's LocationManager. setGpsEnable chooses the
 * GPS provider or the network one, requestLocationData(name, listener) asks for one fix and
 * reports it under that name: the last known fix at once, else the next one, else an error after
 * TIMEOUT_MILLIS. There is one client for each application.
 */
public class LocationManagerProxy {

    static final long TIMEOUT_MILLIS = 10000;
    static final int ERROR_NO_FIX = 4;

    private static final Object lock = new Object();
    private static LocationManagerProxy instance;

    private LocationManager locationManager;
    private Context context;
    private LocationRequest request;
    private final List<PendingIntent> pendingIntents = new ArrayList<>();
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private LocationListener updates;
    private boolean gps;

    public static LocationManagerProxy getInstance(Context context) {
        synchronized (lock) {
            if (instance == null || instance.context != context.getApplicationContext()) {
                instance = new LocationManagerProxy();
                instance.context = context.getApplicationContext();
                instance.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            return instance;
        }
    }

    public void setGpsEnable(boolean gps) {
        this.gps = gps;
    }

    /**
     * Unlike the SDK's requestLocationData, which also takes an interval and a distance and goes
     * on reporting, this one reports only one location and then drops the listener.
     */
    public void requestLocationData(final String name, AMapLocationListener listener) {
        final LocationRequest request = new LocationRequest();
        request.listener = listener;
        if (this.request != null) {
            end(this.request);
        }
        this.request = request;
        listeners.add(listener);
        String provider = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            report(request, new AMapLocation(name, last));
            return;
        }
        updates = new LocationListener() {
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
        locationManager.requestSingleUpdate(provider, updates, Looper.getMainLooper());
        LocationTimer.schedule(new Runnable() {
            @Override
            public void run() {
                report(request, new AMapLocation(name, ERROR_NO_FIX, "定位超时"));
            }
        }, TIMEOUT_MILLIS);
    }

    /** Ends a request: its updates and its timer stop, and its listener is dropped. */
    void end(LocationRequest request) {
        LocationTimer.cancelAll();
        if (updates != null) {
            locationManager.removeUpdates(updates);
            updates = null;
        }
        listeners.remove(request.listener);
        if (this.request == request) {
            this.request = null;
        }
    }

    /** Stops the updates sent to a pending intent, and with the last one the pending request. */
    public void removeUpdates(PendingIntent pendingIntent) {
        try {
            if (request != null) {
                pendingIntents.remove(pendingIntent);
                if (pendingIntents.size() == 0) {
                    LocationRequest request = this.request;
                    end(request);
                    request.listener = null;
                }
            }
            request = null;
            locationManager.removeUpdates(pendingIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** Ends all requests and drops this client, so that the next getInstance makes a new one. */
    public void destroy() {
        try {
            synchronized (lock) {
                LocationTimer.cancelAll();
                listeners.clear();
                if (locationManager != null) {
                    if (updates != null) {
                        locationManager.removeUpdates(updates);
                    }
                    for (int i = 0; i < pendingIntents.size(); i++) {
                        PendingIntent intent = pendingIntents.get(i);
                        if (intent != null) {
                            locationManager.removeUpdates(intent);
                        }
                    }
                }
                pendingIntents.clear();
                context = null;
                instance = null;
                updates = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void report(LocationRequest request, AMapLocation location) {
        if (this.request != request) {
            return;
        }
        AMapLocationListener listener = request.listener;
        end(request);
        listener.onLocationChanged(location);
    }
}
