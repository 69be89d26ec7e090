/*
 * A ScrollView whose height is capped at half of the display height, so long content scrolls
 * instead of growing.
 */
package com.just.dpp.doctor.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * @description 带有最大高度的ScrollView
 */
public final class MaxHeightScrollView extends ScrollView {

  private Context context;

  /**
   * @param context
   */
  public MaxHeightScrollView(Context context) {
    super(context);
    this.context = context;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 设置最大高度
    try {
      // The context must be an Activity. Otherwise the cast fails, the trace is printed and the
      // parent's spec is used unchanged.
      Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
      DisplayMetrics d = new DisplayMetrics();
      display.getMetrics(d);
      // This replaces the parent's spec entirely. For example, a 1920-pixel-high display gives an
      // AT_MOST limit of 960.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(d.heightPixels / 2,
          MeasureSpec.AT_MOST);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

}
