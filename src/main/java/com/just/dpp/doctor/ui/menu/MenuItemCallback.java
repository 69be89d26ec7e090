/*
 * Turns one entry of the "menu" array into a MenuBarItem, with its optional "sub" children, and
 * stores it in the host's items under the entry's array index.
 */
package com.just.dpp.doctor.ui.menu;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class MenuItemCallback extends JsonArrayCallback {

  final MenuConfigParser loader;

  public MenuItemCallback(MenuConfigParser loader) {
    this.loader = loader;
  }

  public final void onItem(int index, JSONObject menu) {
    // The item is stored at the end even when a key is missing. A bad entry therefore leaves a
    // partly filled item at its index, and a toast is shown.
    MenuBarItem item = new MenuBarItem();
    try {
      item.name = menu.getString("name");
      item.icon = menu.getString("icon");
      item.background = menu.getString("background");
      item.type = menu.getString("type");
      item.key = menu.getString("key");
      item.url = menu.getString("url");
      item.index = index;
      if (menu.has("sub")) {
        JSONArray subItems = menu.getJSONArray("sub");
        for (int i = 0; i < subItems.length(); i++) {
          // Each sub entry must be a JSON object.
          JSONObject o = (JSONObject) subItems.get(i);
          MenuBarItem subItem = new MenuBarItem();
          subItem.name = o.getString("name");
          subItem.icon = o.getString("icon");
          subItem.background = o.getString("background");
          subItem.type = o.getString("type");
          // Sub-items take their key from the parent entry, not from their own object.
          subItem.key = menu.getString("key");
          subItem.url = o.getString("url");
          // Sub-items keep their array order.
          item.subItems.add(i, subItem);
        }
      }
    } catch (Exception e) {
      Toast.makeText(loader.host.getContext(), "菜单配置格式有误!", Toast.LENGTH_LONG)
          .show();
    }
    loader.host.items.put(index, item);
  }

}
