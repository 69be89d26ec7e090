/*
 * On click, broadcasts the item's key, name, url and type as a subscription intent, then marks the
 * item selected in the menu bar.
 */
package com.just.dpp.doctor.ui.menu;

import android.content.Intent;
import android.view.View;

/**
 * <p>
 * Description: 订阅项被点击时发送订阅广播
 * </p>
 */
final class SubscribeClickListener implements View.OnClickListener {

  final MenuBar owner;

  final MenuBarItem item;

  SubscribeClickListener(MenuBar owner, MenuBarItem item) {
    this.owner = owner;
    this.item = item;
  }

  public void onClick(View v) {
    Intent intent = new Intent("com.justtech.confpf.subscription");
    intent.putExtra("key", item.key);
    intent.putExtra("name", item.name);
    intent.putExtra("url", item.url);
    intent.putExtra("type", item.type);
    owner.context.sendBroadcast(intent);
    // Selection is updated only after the broadcast is sent.
    owner.setSelected(item.index);
  }

}
