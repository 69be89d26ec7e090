/*
 * Attaches the plugin's menu bar to the given layout, sized to fill it, and then asks for a
 * redraw; it is posted to the UI thread by ConfMenuPlugin.
 */
package com.just.dpp.doctor.plugins.common;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class ConfMenuAddViewTask implements Runnable {
    final RelativeLayout layout;
    final ConfMenuPlugin plugin;

    ConfMenuAddViewTask(ConfMenuPlugin plugin, RelativeLayout layout) {
        this.plugin = plugin;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Both -1 values are MATCH_PARENT, for width and height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
        layout.addView(plugin.menu, lp);
        layout.postInvalidate();
    }
}
