/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the location SDK's result: a fix under the requested provider name, and its error
 * (code 0 when a fix came, else a code and its message). The address fields are empty, since only
 * the SDK's own service could fill them.
 */
public class AMapLocation extends Location {

    private final AMapLocException exception;

    AMapLocation(String provider, Location fix) {
        super(fix);
        setProvider(provider);
        exception = new AMapLocException(0, "");
    }

    AMapLocation(String provider, int code, String message) {
        super(provider);
        exception = new AMapLocException(code, message);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getCountry() { return ""; }
    public String getProvince() { return ""; }
    public String getCity() { return ""; }
    public String getCityCode() { return ""; }
    public String getDistrict() { return ""; }
    public String getRoad() { return ""; }
    public String getPoiId() { return ""; }
    public String getPoiName() { return ""; }
    public String getAddress() { return ""; }
    public String getAdCode() { return ""; }
    public String getFloor() { return ""; }
}
