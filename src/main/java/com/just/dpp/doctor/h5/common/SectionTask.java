/*
 * Registers, checks or removes a section on the UI thread. The plugin fills in the action, id and
 * class name, and run picks the SectionController call by action name without regard to case.
 */
package com.just.dpp.doctor.h5.common;

public final class SectionTask
  implements Runnable
{
  String action;
  String className;
  Object config;
  SectionController manager;
  int sectionId;

  public final void run()
  {
    if ("registerSection".equalsIgnoreCase(this.action))
    {
      this.manager.registerSection(this.sectionId, this.className);
    }
    else if ("refreshSection".equalsIgnoreCase(this.action))
    {
      this.manager.refreshSection(this.sectionId);
    }
    else if ("removeSection".equalsIgnoreCase(this.action))
    {
      this.manager.removeSection(this.sectionId);
    }
  }
}
