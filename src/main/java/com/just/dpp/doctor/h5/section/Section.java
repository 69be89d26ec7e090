/*
 * Plain holder for a section's id, host activity and callback.
 */
package com.just.dpp.doctor.h5.section;

import android.app.Activity;

public final class Section
{
  public Activity activity;
  public int id;
  public org.apache.cordova.CallbackContext callback;
}
