/*
 * Shows or hides the container layout and the plugin's menu bar together, on the UI thread. GONE
 * is used rather than INVISIBLE, so the hidden layout takes up no space in its parent.
 */
package com.just.dpp.doctor.plugins.common;

import android.view.View;
import android.widget.RelativeLayout;

final class ConfMenuVisibilityTask implements Runnable {
    final boolean visible;
    final RelativeLayout layout;
    final ConfMenuPlugin plugin;

    ConfMenuVisibilityTask(ConfMenuPlugin plugin, boolean visible, RelativeLayout layout) {
        this.plugin = plugin;
        this.visible = visible;
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (visible) {
            layout.setVisibility(View.VISIBLE);
            plugin.menu.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            plugin.menu.setVisibility(View.GONE);
        }
    }
}
