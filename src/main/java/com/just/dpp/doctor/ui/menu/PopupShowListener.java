/*
 * Shows an item's sub-menu popup centred above the tapped view, reusing a popup cached by item
 * index and building one if none is cached.
 */
package com.just.dpp.doctor.ui.menu;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.just.dpp.doctor.ui.util.DipConverter;

/**
 * 点击菜单项时在其上方居中弹出子菜单
 */
final class PopupShowListener implements View.OnClickListener {

  final MenuBar owner;

  PopupShowListener(MenuBar owner) {
    this.owner = owner;
  }

  public final void onClick(View view) {
    MenuBarItem item = (MenuBarItem) view.getTag();
    owner.subMenuWindow = (PopupWindow) owner.subMenuPopups.get(item.index);
    if (owner.subMenuWindow == null) {
      owner.subMenuWindow = owner.createSubMenu(item);
    }
    // The popup content is measured with UNSPECIFIED specs so its natural size is known before
    // placing it.
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    owner.subMenuWindow.getContentView().measure(unspecified, unspecified);
    // For example, a view at x=100 that is 200 wide, with a popup 120 wide, gives x = 100 +
    // (200-120)/2 = 140. The popup bottom sits 5dp above the view's top.
    owner.subMenuWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getMeasuredWidth() - owner.subMenuWindow
        .getContentView().getMeasuredWidth()) / 2, location[1] - owner.subMenuWindow.getContentView()
        .getMeasuredHeight() - DipConverter.dipToPx(5.0F));
    owner.setSelected(item.index);
  }
}
