/*
 * Holds one bottom-menu button read from config, with its nested sub items. toString prints every
 * field except index and subItems.
 */
package com.just.dpp.doctor.ui.menu;

import java.util.ArrayList;

final class MenuBarItem {
  public int index;
  public String name;
  public String icon;
  public String background;
  public String type;
  public String key;
  public String url;
  /**
   * Raw list of MenuBarItem sub items, never null, kept in config order.
   */
  public ArrayList<MenuBarItem> subItems;

  /**
   * Creating the empty list here means an item built without sub items still has a list to
   * iterate.
   */
  public MenuBarItem() {
    subItems = new ArrayList<MenuBarItem>();
  }

  public final String toString() {
    return "name:" + this.name + "-icon" + this.icon + "-background"
        + this.background + "-type" + this.type + "-key" + this.key + "-url"
        + this.url;
  }

}
