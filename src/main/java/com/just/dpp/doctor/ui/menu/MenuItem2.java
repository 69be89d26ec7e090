package com.just.dpp.doctor.ui.menu;

import java.util.ArrayList;

final class MenuItem2 {
  public int index;
  public String name;
  public String icon;
  public String background;
  public String type;
  public String key;
  public String url;
  /**
   * Raw list of MenuItem2 sub items, never null, kept in config order.
   */
  public ArrayList<MenuItem2> subItems;

  public MenuItem2() {
    subItems = new ArrayList<MenuItem2>();
  }

  public final String toString() {
    return "name:" + this.name + "-icon" + this.icon + "-background"
        + this.background + "-type" + this.type + "-key" + this.key + "-url"
        + this.url;
  }

}
