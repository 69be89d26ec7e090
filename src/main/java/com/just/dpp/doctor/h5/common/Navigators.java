/*
 * Holds up to five tab items filled by Gson and looks them up by tab number: getTab(3) returns
 * thirdTab, while any number outside 1 to 5, such as 100, returns null.
 */
package com.just.dpp.doctor.h5.common;

public class Navigators
{
  public ActionItem firstTab;
  public ActionItem fourthTab;
  public ActionItem secondTab;
  public ActionItem thirdTab;
  public ActionItem fifthTab;
  public final ActionItem getTab(int sectionId) {
    ActionItem actionItem = null;
    switch (sectionId){
      case 1 : actionItem = this.firstTab;break;
      case 2 : actionItem = this.secondTab;break;
      case 3 : actionItem = this.thirdTab;break;
      case 4 : actionItem = this.fourthTab;break;
      case 5 : actionItem = this.fifthTab;break;
      default: break;
    }
    return actionItem;
  }
}
