// Stand-in for ZXingLite 1.x's CaptureHelper (not served by Maven Central): camera preview in a SurfaceView, frames decoded with ZXing core.
package com.king.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

@SuppressWarnings("deprecation")
public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCaptureCallback callback;
    private boolean vibrate, fullScreenScan, supportVerticalCode, hasSurface;
    private HandlerThread decodeThread;
    private Handler decoder;
    private Camera camera;
    private float lastSpacing;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) { this.callback = callback; }
    /**
     * Vibration is the only feedback this stub gives on a scan, while ZXingLite's helper can also
     * play a beep.
     */
    public CaptureHelper vibrate(boolean vibrate) { this.vibrate = vibrate; return this; }
    public CaptureHelper fullScreenScan(boolean fullScreenScan) { this.fullScreenScan = fullScreenScan; return this; }
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) { this.supportVerticalCode = supportVerticalCode; return this; }

    public void onCreate() {
        surfaceView.getHolder().addCallback(this);
    }

    public void onResume() {
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper());
        if (hasSurface) openCamera(surfaceView.getHolder());
    }

    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) decodeThread.quit();
        decodeThread = null;
    }

    public void onDestroy() {
        surfaceView.getHolder().removeCallback(this);
    }

    /** Two fingers spread or pinch: the camera's zoom follows. */
    public boolean onTouchEvent(MotionEvent event) {
        if (camera == null || event.getPointerCount() < 2) return false;
        float spacing = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpacing > 0) {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                int zoom = params.getZoom() + (spacing > lastSpacing ? 1 : -1);
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
                camera.setParameters(params);
            }
        }
        lastSpacing = spacing;
        return true;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) return;
        if (Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) throw new RuntimeException("no camera");
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(params);
            }
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            if (camera != null) camera.release();
            camera = null;
            if (callback != null) callback.onResultCallback(null);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (decoder == null || camera == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.post(() -> {
            String text = decode(data, size.width, size.height);
            main.post(() -> {
                if (camera == null) return;
                if (text != null && callback != null) {
                    if (vibrate) vibrate();
                    if (callback.onResultCallback(text)) return;
                }
                camera.setOneShotPreviewCallback(this);
            });
        });
    }

    private String decode(byte[] data, int width, int height) {
        Result result = decodeFrame(data, width, height);
        if (result == null && supportVerticalCode) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) rotated[x * height + height - y - 1] = data[y * width + x];
            }
            result = decodeFrame(rotated, height, width);
        }
        return result == null ? null : result.getText();
    }

    private Result decodeFrame(byte[] data, int width, int height) {
        int cropWidth = width, cropHeight = height;
        if (!fullScreenScan) cropWidth = cropHeight = Math.min(width, height) * 5 / 8;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void vibrate() {
        try {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        } catch (SecurityException noPermission) {
            // the app does without the vibration
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (decoder != null) openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
