/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a.b;

import org.apache.log4j.helpers.LogLog;

/**
 * Stand-in for log4j's internal log: a(flag) turns its debug output on or off.
 */
public class h {

    public static void a(boolean debug) {
        LogLog.setInternalDebugging(debug);
    }
}
