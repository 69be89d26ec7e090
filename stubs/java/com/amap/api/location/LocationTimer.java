/* Stand-in (stubs/) for outside code that cannot be had here: see the README. */
package com.amap.api.location;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's timer: schedule(task, delay) runs a task on the main thread,
 * cancelAll() cancels all that are scheduled.
 */
final class LocationTimer {

    private static Handler handler;

    static synchronized void schedule(Runnable task, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(task, delayMillis);
    }

    static synchronized void cancelAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
