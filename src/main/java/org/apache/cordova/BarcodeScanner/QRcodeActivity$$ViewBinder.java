package org.apache.cordova.BarcodeScanner;

import a.a.a_2;
import a.c_2;
import a.g;

import android.view.View;
import android.widget.ImageView;

public class QRcodeActivity$$ViewBinder implements g {
  @Override
  public void bind(c_2 finder, Object target, Object source) {
    bind(finder, (QRcodeActivity) target, source);
  }

  public void bind(final c_2 finder, final QRcodeActivity target, Object source) {
    View view;
    // The description names both the tvBack field and the OnBackBtnClick handler, which share this
    // one view.
    view = (View) finder.a(source, "field 'tvBack' and method 'OnBackBtnClick'");
    target.tvBack = (ImageView) c_2.a(view);
    view.setOnClickListener(new a_2() {
      @Override
      public void doClick(View v) {
        target.OnBackBtnClick(v);
      }
    });
  }

  public void unbind(Object target) {
    unbind((QRcodeActivity) target);
  }

  public void unbind(QRcodeActivity target) {
    // Unbinding only clears tvBack; the click listener stays on the view.
    target.tvBack = null;
  }
}
