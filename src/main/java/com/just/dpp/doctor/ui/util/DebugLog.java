/*
 * Minimal debug logger: logException prints a stack trace only when AppSetup.autoUpdate or
 * AppSetup.remoteEnabled is set, and both public methods end in flushLocked, whose body is empty.
 */
package com.just.dpp.doctor.ui.util;

import com.just.dpp.doctor.app.AppSetup;

public final class DebugLog {

    private static boolean debug = AppSetup.autoUpdate;

    public static void flush() {
        flushLocked();
    }

    public static void logException(Throwable e) {
        if (AppSetup.autoUpdate || AppSetup.remoteEnabled) {
            e.printStackTrace();
            new StringBuilder("Exception: ").append(e.toString());
            flushLocked();
        }
    }

    private static synchronized void flushLocked() {
    }
}
