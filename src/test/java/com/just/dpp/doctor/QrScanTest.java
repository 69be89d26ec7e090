/*
 * Drives the QR scan activity under Robolectric. Setup opens it through an Intent and pulls the
 * private Camera out of its scanner fragment by reflection. Each test then either feeds synthetic
 * NV21 preview frames through the shadow camera's preview callback or clicks the back view. A
 * frame without a code must leave the activity running, and a frame carrying a code must finish it
 * with RESULT_OK and the decoded text and format as extras. Back must finish it as cancelled, with
 * no result Intent.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.cordova.BarcodeScanner.QRScannerFragment;
import org.apache.cordova.BarcodeScanner.QRcodeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** Job 14: the QR scan screen, opened by an Intent for a result, with frames from the camera. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    static final int WIDTH = 640;
    static final int HEIGHT = 480;

    private QRcodeActivity activity;
    private Camera camera;

    @Before
    public void open() throws Exception {
        // Registers a camera with id 0 in the shadow's camera list before the activity is built,
        // so the fragment has one to open during setup.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcodeActivity.class);
        activity = Robolectric.buildActivity(QRcodeActivity.class, intent).setup().get();
        QRScannerFragment fragment = (QRScannerFragment) activity.getFragmentManager().findFragmentById(R.id.fm_scan);
        // The fragment keeps its Camera in a private field named camera, and reflection is the
        // only way to reach it here; renaming that field makes setup throw NoSuchFieldException.
        Field field = QRScannerFragment.class.getDeclaredField("camera");
        field.setAccessible(true);
        camera = (Camera) field.get(fragment);
        // Precondition for every test: setup must already have started the preview, or the preview
        // callbacks below would go nowhere.
        assertTrue(shadowOf(camera).isPreviewing());
    }

    /** An NV21 preview frame: white, with the code's modules black at its centre. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-size Y plane followed by interleaved V/U at quarter size, so 640×480
        // needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // A chroma value of 0x80 means no colour, so the frame is pure greyscale.
        Arrays.fill(nv21, (byte) 0x80);
        // Only the first 307200 bytes, the luma plane, are set to full white.
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 0xFF);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // The offsets centre the 300×300 matrix: (640−300)/2 = 170 and (480−300)/2
                        // = 90, so module (0,0) lands at luma byte 90·640+170 = 57770, and a set
                        // module becomes luma 0, black.
                        nv21[(y + 90) * WIDTH + x + 170] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void frameWithCodeReturnsItsTextAndFormat() throws Exception {
        // A blank frame gives the decoder nothing, so a miss must not end the scan.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse(activity.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame("https://doctor.example/p/42"));
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://doctor.example/p/42", shadow.getResultIntent().getStringExtra(QRcodeActivity.RESULT));
        assertEquals("QR_CODE", shadow.getResultIntent().getStringExtra(QRcodeActivity.RESULT_FORMAT));
    }

    @Test
    public void backImageCancels() {
        // tvBack is read straight from the activity, so it must stay reachable from this package.
        activity.tvBack.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
