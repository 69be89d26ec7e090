/*
 * Connects the scan screen's back control to its activity: bind finds the required view, stores it
 * and forwards clicks, and unbind drops the stored reference.
 */
package org.apache.cordova.BarcodeScanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.just.dpp.doctor.R;

public class QRcodeActivity$$ViewBinder implements ButterKnife.ViewBinder<QRcodeActivity> {
  @Override
  public void bind(final ButterKnife.Finder finder, final QRcodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'OnBackBtnClick'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    // The debouncing listener drops a click that follows too closely on another, so a quick double
    // tap calls the back handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBackBtnClick(v);
      }
    });
  }

  @Override
  public void unbind(QRcodeActivity target) {
    target.tvBack = null;
  }
}
