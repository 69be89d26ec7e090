/*
 * Forwards each broadcast it receives to ConfMenuPlugin's subscriber, as JSON built from the key,
 * name, url and type extras. The JavaScript callback is kept open for further broadcasts.
 */
package com.just.dpp.doctor.plugins.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SubscriptionReceiver extends BroadcastReceiver {
    final ConfMenuPlugin plugin;

    SubscriptionReceiver(ConfMenuPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.plugin.sendSubscriptionResult(ConfMenuPlugin.intentToJson(intent), true);
    }
}
