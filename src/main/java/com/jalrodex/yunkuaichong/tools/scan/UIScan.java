/*
 * Full-screen code scanner that opens the default camera, shows its preview on a SurfaceView and
 * tries ZXing on every preview frame. The first decoded text, a camera-open failure or a tap on
 * the input button is reported to the static listener, and then the screen closes. Callers must
 * set that listener before starting the activity, and the camera is released in onDestroy.
 */
package com.jalrodex.yunkuaichong.tools.scan;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.jalrodex.yunkuaichong.R;

public class UIScan extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static ScanResultListener sScanResultListener;
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sScanResultListener != null) sScanResultListener.onCustomInput();
                finish();
            }
        });
        try {
            camera = Camera.open();
            // Frames start arriving only after surfaceCreated starts the preview.
            camera.setPreviewCallback(this);
            ((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
        } catch (RuntimeException e) {
            // If opening or setup throws, the listener is told and the screen closes; onDestroy
            // checks camera for null.
            if (sScanResultListener != null) sScanResultListener.onScanFailed("相机打开失败");
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.d("UIScan", "preview failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after finish(), so this stops a second success report.
        if (isFinishing()) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // Only the luminance plane of the full frame is read, with no cropping.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            if (sScanResultListener != null) sScanResultListener.onScanSuccess(text, false);
            finish();
        } catch (ReaderException e) {
            // Most frames hold no readable code, so a failure just waits for the next frame.
            Log.d("UIScan", "no code in frame");
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
        }
        super.onDestroy();
    }
}
