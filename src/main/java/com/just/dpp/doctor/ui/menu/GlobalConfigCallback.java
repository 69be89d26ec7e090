/*
 * Applies one entry of the config's "global" array to the host menu bar as its background, divider
 * and subDivider attributes.
 */
package com.just.dpp.doctor.ui.menu;

import android.widget.Toast;

import org.json.JSONObject;

final class GlobalConfigCallback extends JsonArrayCallback {

  final MenuConfigParser loader;

  public GlobalConfigCallback(MenuConfigParser loader) {
    this.loader = loader;
  }

  @Override
  public final void onItem(int index, JSONObject item) {
    // All three keys are required. If one is missing, a toast is shown, but any attributes set
    // before it stay set.
    try {
      loader.host.setAttribute("background", item.getString("background"));
      loader.host.setAttribute("divider", item.getString("divider"));
      loader.host.setAttribute("subDivider", item.getString("subDivider"));
    } catch (Exception e) {
      Toast.makeText(loader.host.getContext(), "全局属性配置格式有误!", Toast.LENGTH_LONG)
          .show();
    }
  }

}
