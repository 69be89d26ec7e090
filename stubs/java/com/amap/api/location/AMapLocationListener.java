/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the location SDK's listener: onLocationChanged(AMapLocation) gets the result of one
 * request.
 */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
