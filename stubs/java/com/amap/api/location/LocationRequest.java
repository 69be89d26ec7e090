/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

/**
 * Stand-in for one pending location request: the client that runs it and its listener.
 */
final class LocationRequest {
    LocationManagerProxy client;
    AMapLocationListener listener;
}
