/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

/**
 * Stand-in for one pending location request: its listener.
 */
final class LocationRequest {
    AMapLocationListener listener;
}
