/*
 * Hosts a scanner fragment and turns its outcome into an activity result. A decoded barcode
 * returns OK with its text and format, while the back control returns cancelled with no data.
 * onCreate must set the layout before looking up the fragment, since the fragment comes from that
 * layout.
 */
package org.apache.cordova.BarcodeScanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.google.zxing.Result;
import com.just.dpp.doctor.R;

public class QRcodeActivity extends AppCompatActivity implements QRScannerFragment.OnReceiveResultListener{
    QRScannerFragment qrScannerFragment;
    public ImageView tvBack;

    public static final String RESULT = "SCAN_RESULT";
    public static final String RESULT_FORMAT = "SCAN_RESULT_FORMAT";

    public void OnBackBtnClick(View v){
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_qrcode);
        // binds the views and click handlers through the generated view binder
        ButterKnife.bind(this);

        // The lookup finds fm_scan only after setContentView has inflated ac_qrcode.
        qrScannerFragment = (QRScannerFragment) getSupportFragmentManager().findFragmentById(R.id.fm_scan);
        qrScannerFragment.setOnReceiveResultListener(this);
    }
    @Override
    public void onReceiveResult(Result result) {
        Intent intent = new Intent();
        // Callers read the text under SCAN_RESULT and the format name, such as QR_CODE, under
        // SCAN_RESULT_FORMAT.
        intent.putExtra(RESULT,result.getText());
        intent.putExtra(RESULT_FORMAT,result.getBarcodeFormat().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
