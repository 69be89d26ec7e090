/*
 * A plain data holder filled by field name; visible, visibility and enabled start true, so an item
 * whose JSON leaves them out stays shown and usable.
 */
package com.just.dpp.doctor.h5.common;

import java.util.List;

/**
 * One toolbar item as a page describes it in JSON: a tab (whose first child is the navigation
 * item and the others menu items), or an entry of a batch call, which names its item by sectionId.
 */
public final class ActionItem {
  public int id;
  public int sectionId;
  public String title;
  public String icon;
  public String iconUrl;
  public String callback;
  public String description;
  public boolean visible = true;
  public boolean visibility = true;
  public boolean enabled = true;
  public boolean checkable;
  public boolean checked;
  /**
   * Null unless the JSON supplies a list, since the field has no initializer.
   */
  public List<ActionItem> children;
}
