/*
 * Camera stand-in for ZXingLite (its camera needs CameraX, which is not served here): the camera's
 * frame is the image file that the system property "zxing.camera.frame" names. startCamera
 * decodes it with zxing core and hands a found code to the scan callback on the main thread; when
 * no callback handles it, the screen closes with RESULT_OK and the text as extra "SCAN_RESULT".
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.camera.view.PreviewView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class DefaultCameraScan extends CameraScan {
    public static final String FRAME_PROPERTY = "zxing.camera.frame";
    private final Activity activity;
    private final PreviewView previewView;
    private OnScanResultCallback callback;
    private boolean released;

    public DefaultCameraScan(Activity activity, PreviewView previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void startCamera() {
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            previewView.post(() -> {
                if (released || activity.isFinishing()
                        || (callback != null && callback.onScanResultCallback(result))) {
                    return;
                }
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
                activity.finish();
            });
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    @Override
    public void release() {
        released = true;
    }
}
