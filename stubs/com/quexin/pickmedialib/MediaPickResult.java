/*
 * Small working replacement for the media picker library (not served by any registry here).
 */
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class MediaPickResult {
    private final int requestCode;
    private final ArrayList<MediaModel> mediaList;

    public MediaPickResult(int requestCode, ArrayList<MediaModel> mediaList) {
        this.requestCode = requestCode;
        this.mediaList = mediaList;
    }

    public boolean isPicked() {
        return !mediaList.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }
}
