/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package org.apache.a;

import org.apache.log4j.LogManager;

/**
 * Stand-in for log4j's log manager: a() gives the logger repository, d() resets it.
 */
public class j {

    public static j a() {
        return new j();
    }

    public void d() {
        LogManager.getLoggerRepository().resetConfiguration();
    }
}
