/*
 * Small working replacement for the media picker library (not served by any registry here): what
 * to pick, and the request code that comes back with the result.
 */
package com.quexin.pickmedialib;

public class MediaPickRequest {
    private String mimeType = "image/*";
    private int requestCode;

    public void ofImage() {
        mimeType = "image/*";
    }

    public void ofVideo() {
        mimeType = "video/*";
    }

    public void ofAudio() {
        mimeType = "audio/*";
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
