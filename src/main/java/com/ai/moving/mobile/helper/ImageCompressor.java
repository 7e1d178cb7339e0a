package com.ai.moving.mobile.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture scaled and at a given quality.
 */
public final class ImageCompressor {
    private ImageCompressor() {
    }

    /**
     * Returns false when the picture can't be read or the file can't be written.
     */
    public static boolean compress(String path, float scale, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        // Rounded, and at least 1 px because a zero size can't be scaled. For example, 3000x2000
        // at 0.25 gives 750x500.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // An existing file at outPath is overwritten.
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            return scaled.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
