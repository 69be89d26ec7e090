/*
 * Selects a menu bar button by index on the UI thread. Indexes at or past the button count are
 * ignored, so index 5 with 5 buttons does nothing.
 */
package com.just.dpp.doctor.plugins.common;

final class ConfMenuSelectTask implements Runnable {
    final int index;
    final ConfMenuPlugin plugin;

    ConfMenuSelectTask(ConfMenuPlugin plugin, int index) {
        this.plugin = plugin;
        this.index = index;
    }

    @Override
    public final void run() {
        if (plugin.menu.getButtonCount() > index)
            plugin.menu.setSelected(index);
    }
}
