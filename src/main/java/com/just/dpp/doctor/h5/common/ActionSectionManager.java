/*
 * Keeps a registry of sections and passes action-bar updates to a set of handlers. Section methods
 * work on a list that is created on first use and searched by id, so ids stay unique and a removal
 * drops the single match. Each per-id setter walks all entries of actionHandlers and hands the
 * section id to every handler, so each handler decides whether the id concerns it. The batch
 * setters unpack ActionItem lists and call the per-id setters one item at a time.
 */
package com.just.dpp.doctor.h5.common;

import android.util.SparseArray;

import com.just.dpp.doctor.h5.action.ActionHandler;
import com.just.dpp.doctor.h5.section.Section;
import com.just.dpp.doctor.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;

public final class ActionSectionManager
  implements SectionController
{
  /**
   * Handlers are keyed by tab number, and the same keys are passed to Navigators.getTab, so only
   * keys 1 to 5 receive a tab item. This must be filled before any setter runs, because every
   * setter reads its size.
   */
  public SparseArray actionHandlers;
  public MainActivity activity;
  /**
   * Null until the first registerSection; every reader treats null as an empty registry.
   */
  public List sections;

  public ActionSectionManager(MainActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Returns the first section whose id matches. Returns null when nothing matches or when no
   * section was ever registered; the null check inside the loop ends the search at once for a list
   * that was never created.
   */
  private Section findSection(int sectionId)
  {
    int j;
    Section section;
    for (int i = 0; ; i++)
    {
      if (this.sections == null)
        return null;
      j = this.sections.size();
      if (i >= j)
        return null;
      section = (Section)this.sections.get(i);
      if (section.id == sectionId)
        break;
    }
    return section;
  }

  /**
   * Only checks registration: a known id returns quietly and an unknown id throws
   * RuntimeException.
   */
  public final void refreshSection(int sectionId)
  {
    if (findSection(sectionId) != null)
      return;
     throw new RuntimeException("unregister section id:" + sectionId);
  }

  /**
   * Sends the title to every handler in key order; with no handlers it does nothing.
   */
  public final void setActionTitle(int sectionId, String title)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setTitle(sectionId, title);
    }
  }

  /**
   * Passes the callback context to every handler so one of them can answer the page's query; this
   * manager sends no result itself.
   */
  public final void getActionVisible(int sectionId, CallbackContext callbackContext) {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).execute(sectionId, callbackContext);
    }
  }

  public final void setActionVisible(int sectionId, boolean visibility)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setVisible(sectionId, visibility);
    }
  }

  /**
   * Binds each handler to the tab whose number equals its key. A key outside 1 to 5, or a tab the
   * JSON leaves out, hands the handler null.
   */
  public final void registerActions(Navigators navigators)
  {
    int i = this.actionHandlers.size();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ActionHandler actionHandler = (ActionHandler)this.actionHandlers.get(k);
      ActionItem tabItem = navigators.getTab(k);
      actionHandler.setItem(tabItem);
    }
  }

  /**
   * A null or blank script is ignored; otherwise the code runs in the web view as a javascript:
   * URL, so "a()" becomes "javascript:a()".
   */
  public final void executeJavascript(String javaScript)
  {
    if ((javaScript == null) || (javaScript.trim().length() <= 0))
      return;
    activity.getAppView().loadUrl("javascript:" + javaScript);
  }

  public final void setActionTitleBatch(List titles)
  {
    if (titles == null)
      return;

    int j = titles.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)titles.get(i);
      setActionTitle(item.sectionId, item.title);
    }
  }

  /**
   * Applies visibility first, then titles, callbacks and enabled state, an order that differs from
   * the parameter order. Each batch accepts a null list.
   */
  public final void refreshAction(List titleList, List visibleList, List enableList, List callbackList) {
    setActionVisibleBatch(visibleList);
    setActionTitleBatch(titleList);
    setActionCallbackBatch(callbackList);
    setActionEnableBatch(enableList);
  }

  /**
   * Removes at most one section, the first one with this id; an unknown id or an empty registry
   * changes nothing.
   */
  public final void removeSection(int sectionId)
  {
    int i = 0;
    if (this.sections != null)
    {
      i = this.sections.size();
    }
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      if (((Section)this.sections.get(j)).id != sectionId) {
        continue;
      }
      this.sections.remove(j);
      return;
    }
  }

  public final void setActionCallback(int sectionId, String callbackFunction)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setCallback(sectionId, callbackFunction);
    }
  }

  public final void setActionEnable(int sectionId, boolean enabled)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setEnabled(sectionId, enabled);
    }
  }

  /**
   * Unlike registerActions, this skips keys with no matching tab, so a handler keeps its old item
   * when the new Navigators leaves that tab out.
   */
  public final void resetNavigators(Navigators navigators)
  {
    int i = this.actionHandlers.size();
    int j;
    ActionItem actionItem;
    for(j = 0; j < i; j++){
      int k = actionHandlers.keyAt(j);
      actionItem = navigators.getTab(k);
      if(actionItem != null){
        ActionHandler actionHandler = (ActionHandler)actionHandlers.get(k);
        actionHandler.setItem(actionItem);
      }
    }
  }

  public final void setActionVisibleBatch(List visibleList)
  {
    if (visibleList == null)
      return;

    int j = visibleList.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)visibleList.get(i);
      setActionVisible(item.sectionId, item.visibility);
    }
  }

  public final void setActionIcon(int sectionId, String iconUrl)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setIcon(sectionId, iconUrl);
    }
  }

  public final void setActionChecked(int sectionId, boolean checked)
  {
    int i = this.actionHandlers.size();

    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      int k = this.actionHandlers.keyAt(j);
      ((ActionHandler)this.actionHandlers.get(k)).setChecked(sectionId, checked);
    }
  }

  public final void setActionEnableBatch(List enableList)
  {
    if (enableList == null)
      return;

    int j = enableList.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)enableList.get(i);
      setActionEnable(item.sectionId, item.enabled);
    }
  }

  /**
   * Creates the list on first use and rejects a reused id before any reflection. It then builds
   * className through its public no-argument constructor and sets the activity and id on the new
   * section. Because Section is final, only that class itself passes the cast. A missing class, a
   * failing constructor or a wrong type all become RuntimeException after the stack trace is
   * printed.
   */
  public final void registerSection(int sectionId, String className) {
    if (this.sections == null)
      this.sections = new ArrayList();
    if (findSection(sectionId) != null)
      throw new RuntimeException("dulicate section id:" + sectionId);
    try {
      Class clazz = Class.forName(className);
      Section section = (Section)clazz.newInstance();
      section.activity = activity;
      section.id = sectionId;
      this.sections.add(section);
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException("unkown class" + className + ", or class cast error");
    }
  }

  public final void setActionCheckedBatch(List checkedList)
  {
    if (checkedList == null)
      return;

    int j = checkedList.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)checkedList.get(i);
      setActionChecked(item.sectionId, item.checked);
    }
  }

  public final void setActionCallbackBatch(List callbackList)
  {
    if (callbackList == null)
      return;

    int j = callbackList.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)callbackList.get(i);
      // The callback function name is carried in the item's description field.
      setActionCallback(item.sectionId, item.description);
    }
  }

  public final void setActionIconBatch(List iconList)
  {
    if (iconList == null)
      return;

    int j = iconList.size();
    for (int i = 0; ; i++)
    {
      if (i >= j)
        return;
      ActionItem item = (ActionItem)iconList.get(i);
      setActionIcon(item.sectionId, item.iconUrl);
    }
  }
}
