/*
 * Used for items inside a popup: on click it sends the same subscription broadcast as a top-level
 * item, then closes the popup.
 */
package com.just.dpp.doctor.ui.menu;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

final class SubscribeDismissListener implements View.OnClickListener {

  final MenuBar owner;

  final MenuBarItem item;

  final PopupWindow popup;

  SubscribeDismissListener(MenuBar owner, MenuBarItem item, PopupWindow popup) {
    this.owner = owner;
    this.item = item;
    this.popup = popup;
  }

  public void onClick(View v) {
    Intent intent = new Intent("com.justtech.confpf.subscription");
    intent.putExtra("key", item.key);
    intent.putExtra("name", item.name);
    intent.putExtra("url", item.url);
    intent.putExtra("type", item.type);
    owner.context.sendBroadcast(intent);
    // Unlike the top-level listener, this does not call setSelected.
    this.popup.dismiss();
  }

}
