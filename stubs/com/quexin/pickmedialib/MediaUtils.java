/*
 * Small working replacement for the media picker library (not served by any registry here).
 */
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * Has the media store scan the file, so that galleries show it.
     */
    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
