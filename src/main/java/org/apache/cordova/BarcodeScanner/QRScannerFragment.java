/*
 * Opens the camera each time the fragment resumes and releases it on pause, so the camera is held
 * only while the fragment is shown. Preview frames reach onPreviewFrame, which decodes each one
 * and stops after the first hit. A listener must be set before anything is decoded; until then
 * frames are dropped.
 */
package org.apache.cordova.BarcodeScanner;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The scan view of QRcodeActivity: while shown it takes the camera's preview frames, decodes them
 * with zxing and hands the first result to its listener; it releases the camera when it pauses.
 */
public class QRScannerFragment extends Fragment implements Camera.PreviewCallback {

    public interface OnReceiveResultListener {
        void onReceiveResult(Result result);
    }

    private OnReceiveResultListener listener;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set once a code is decoded and never cleared, so one fragment instance reports at most one
     * result, even across pause and resume.
     */
    private boolean received;

    public void setOnReceiveResultListener(OnReceiveResultListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SurfaceView(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // open() with no id picks the first back-facing camera and gives null when there is
            // none. It throws when the camera is busy or not permitted, and that case is turned
            // into null too.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null) {
            // Preview callbacks arrive on the looper of the thread that opened the camera, which
            // here is the UI thread.
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field lets the next onResume open the camera again, and makes a repeated
            // onPause skip release.
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive after a result, or before a listener is set, are skipped without
        // decoding.
        if (received || listener == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads only the leading luminance plane of the frame, over the whole area and without
        // mirroring; for 640x480 that is the first 307200 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            // No code in this frame, so the method returns and waits for the next one; the finally
            // block still runs first.
            return;
        } finally {
            // Runs on both paths, so a failed attempt leaves no reader state behind for the next
            // frame.
            reader.reset();
        }
        // The flag is set before the listener runs, so frames queued behind this one are dropped.
        received = true;
        listener.onReceiveResult(result);
    }
}
