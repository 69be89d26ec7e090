package org.apache.cordova.BarcodeScanner;

import a.a_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.q;
import android.view.View;
import android.widget.ImageView;

import com.b.b.m;
import com.just.dpp.doctor.R;

public class QRcodeActivity extends q implements QRScannerFragment.OnReceiveResultListener{
    QRScannerFragment qrScannerFragment;
    public ImageView tvBack;

    /**
     * Extra keys for the scanned text and its format; callers must read the result under these
     * exact names.
     */
    public static final String RESULT = "SCAN_RESULT";
    public static final String RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    public void OnBackBtnClick(View v){
        // Cancelling sends no intent, so no result extras come back.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qrcode);
        // binds the views and click handlers through the generated view binder
        a_2.a(this);

        qrScannerFragment = (QRScannerFragment) getSupportFragmentManager().a(R.id.fm_scan);
        qrScannerFragment.setOnReceiveResultListener(this);
    }
    @Override
    public void onReceiveResult(m result) {
        Intent intent = new Intent();
        intent.putExtra(RESULT,result.toString());
        intent.putExtra(RESULT_FORMAT,result.a().toString());
        // The result must be set before finish() so it reaches the caller.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
