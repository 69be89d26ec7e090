/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's timer: a(task, delay) schedules on the main thread, b() cancels
 * all that are scheduled.
 */
public class h {

    private static Handler handler;

    static synchronized void a(Runnable task, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(task, delayMillis);
    }

    public static synchronized void b() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
