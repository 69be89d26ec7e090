/*
 * Contract that the plugin's tasks call on the UI thread to manage sections and action-bar items
 * by section id. ActionSectionManager implements it by sending each id to all of its handlers.
 */
package com.just.dpp.doctor.h5.common;

import java.util.List;

import org.apache.cordova.CallbackContext;

public abstract interface SectionController
{
  public abstract void refreshSection(int sectionId);

  public abstract void setActionTitle(int sectionId, String title);

  /**
   * The only query in the contract: the plugin sends no result for it, so an implementation must
   * answer through callbackContext itself.
   */
  public abstract void getActionVisible(int sectionId, CallbackContext callbackContext);

  public abstract void setActionVisible(int sectionId, boolean visible);

  public abstract void registerActions(Navigators navigators);

  public abstract void executeJavascript(String javascript);

  public abstract void setActionTitleBatch(List titles);

  /**
   * Each list holds ActionItem elements and is cleared by ActionTask right after this call
   * returns.
   */
  public abstract void refreshAction(List titleList, List visibleList, List enableList, List callbackList);

  public abstract void removeSection(int sectionId);

  public abstract void setActionCallback(int sectionId, String functionName);

  public abstract void setActionEnable(int sectionId, boolean enable);

  public abstract void resetNavigators(Navigators navigators);

  public abstract void setActionVisibleBatch(List actionItems);

  public abstract void setActionIcon(int sectionId, String url);

  public abstract void setActionChecked(int sectionId, boolean checked);

  public abstract void setActionEnableBatch(List enableList);

  public abstract void registerSection(int sectionId, String className);

  public abstract void setActionCheckedBatch(List checkedsList);

  public abstract void setActionCallbackBatch(List callbackList);

  public abstract void setActionIconBatch(List iconList);
}
