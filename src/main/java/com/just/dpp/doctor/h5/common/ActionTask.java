/*
 * Carries one action-bar request from the Cordova plugin onto the UI thread and replays it against
 * a SectionController. The plugin fills only the fields its action needs and builds a fresh
 * instance for each call. run picks the controller method by comparing the action name without
 * regard to case, then empties and drops the lists and strings the request carried.
 */
package com.just.dpp.doctor.h5.common;

import java.util.List;

import org.apache.cordova.CallbackContext;

public final class ActionTask
  implements Runnable
{
  public boolean checked;
  public List checkedList;
  public String action;
  public List callbackList;
  public String callbackName;
  public List enableList;
  public boolean enabled;
  public CallbackContext callbackContext;
  public Navigators navigators;
  /**
   * Target of every dispatch; it must be set before run, because every branch calls through it.
   */
  public SectionController manager;
  public List iconList;
  public String iconUrl;
  public int sectionId;
  public String title;
  public List titleList;
  public List visibleList;
  public boolean visible;

  /**
   * Clears a list if it exists, so a request's lists can be emptied even when its action never set
   * them.
   */
  private static void clearList(List list)
  {
    if (list == null)
      return;
    list.clear();
  }

  /**
   * An action name that matches no branch runs nothing but still reaches the cleanup below.
   */
  public final void run()
  {
    if ("registerActions".equalsIgnoreCase(this.action))
    {
      this.manager.registerActions(this.navigators);
    }
    else if ("setActionTitleById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionTitle(this.sectionId, this.title);
    }
    else if ("setActionTitleBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionTitleBatch(this.titleList);
    }
    else if ("setActionVisibleById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionVisible(this.sectionId, this.visible);
    }
    else if ("setActionVisibleBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionVisibleBatch(this.visibleList);
    }
    else if ("setActionEnableById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionEnable(this.sectionId, this.enabled);
    }
    else if ("setActionEnableBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionEnableBatch(this.enableList);
    }
    else if ("setActionCheckedById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionChecked(this.sectionId, this.checked);
    }
    else if ("setActionCheckedBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionCheckedBatch(this.checkedList);
    }
    else if ("setActionCallbackById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionCallback(this.sectionId, this.callbackName);
    }
    else if ("setActionCallbackBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionCallbackBatch(this.callbackList);
    }
    else if ("refreshAction".equalsIgnoreCase(this.action))
    {
      this.manager.refreshAction(this.titleList, this.visibleList, this.enableList, this.callbackList);
    }
    else if ("setActionIconById".equalsIgnoreCase(this.action))
    {
      this.manager.setActionIcon(this.sectionId, this.iconUrl);
    }
    else if ("setActionIconBatch".equalsIgnoreCase(this.action))
    {
      this.manager.setActionIconBatch(this.iconList);
    }
    else if ("resetNavigators".equalsIgnoreCase(this.action))
    {
      this.manager.resetNavigators(this.navigators);
    }
    else if ("showActionBar".equalsIgnoreCase(this.action))
    {
      // 100 is the tab's own id: the toolbar
      this.manager.setActionVisible(100, this.visible);
    }
    else if ("setBrowserTitle".equalsIgnoreCase(this.action))
    {
      // Uses the same toolbar id as showActionBar, so the browser title becomes that section's
      // action title.
      this.manager.setActionTitle(100, this.title);
    }
    else if ("getVisiableById".equalsIgnoreCase(this.action))
    {
      this.manager.getActionVisible(this.sectionId, this.callbackContext);
    }
    // The cleanup empties the same list objects that were passed to the controller, so an
    // implementation must copy any items it wants to keep after the call. sectionId, the flags,
    // iconUrl, navigators and callbackContext are not reset.
    clearList(this.callbackList);
    this.callbackList = null;
    this.callbackName = null;
    clearList(this.visibleList);
    this.visibleList = null;
    clearList(this.titleList);
    this.titleList = null;
    this.title = null;
    clearList(this.enableList);
    this.enableList = null;
    clearList(this.checkedList);
    this.checkedList = null;
    clearList(this.iconList);
    this.iconList = null;
  }
}
