/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the location SDK's result: a fix under the requested provider name, m its error
 * (m.b 0 when a fix came, else a code and m.a its message). The address fields are left empty,
 * since only the SDK's own service could fill them.
 */
public class AMapLocation extends Location {

    public final ErrorInfo m = new ErrorInfo();
    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public String g = "";
    public String i = "";
    public String j = "";
    public String k = "";
    public String l = "";

    AMapLocation(String provider, Location fix) {
        super(fix);
        setProvider(provider);
    }

    AMapLocation(String provider, int code, String message) {
        super(provider);
        m.b = code;
        m.a = message;
    }

    public static final class ErrorInfo {
        public int b;
        public String a = "";
    }
}
