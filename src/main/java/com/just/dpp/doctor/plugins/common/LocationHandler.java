/*
 * A Handler that only keeps a reference to a LocationPlugin; it adds no message handling of its
 * own.
 */
package com.just.dpp.doctor.plugins.common;

import android.os.Handler;

final class LocationHandler extends Handler {
    final LocationPlugin plugin;

    LocationHandler(LocationPlugin plugin) {
        this.plugin = plugin;
    }
}
