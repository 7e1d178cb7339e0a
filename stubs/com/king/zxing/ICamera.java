/*
 * Camera stand-in for ZXingLite (its camera needs CameraX, which is not served here).
 */
package com.king.zxing;

public interface ICamera {
    void startCamera();

    void release();
}
