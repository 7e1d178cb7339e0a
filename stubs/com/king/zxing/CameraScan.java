/*
 * Camera stand-in for ZXingLite (its camera needs CameraX, which is not served here).
 */
package com.king.zxing;

import com.google.zxing.Result;

public abstract class CameraScan implements ICamera {

    public interface OnScanResultCallback {
        /**
         * Returns true when the callback has handled the result itself.
         */
        boolean onScanResultCallback(Result result);
    }

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);
}
