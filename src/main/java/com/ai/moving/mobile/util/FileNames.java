package com.ai.moving.mobile.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names and the file operations of the file screens.
 */
public final class FileNames {
    private static int sequence;

    private FileNames() {
    }

    /**
     * A new name from the time, to the millisecond, with a counter so that two calls never give
     * the same name.
     */
    public static synchronized String generateName() {
        // The counter runs from 0 to 999 and prints as three digits, e.g. 7 becomes "007". Being
        // synchronized, two threads never read the same value.
        sequence = (sequence + 1) % 1000;
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.US, "%03d", sequence);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files. A folder or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder and all it holds.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that can't be deleted, so the folder may be left partly
                // emptied.
                boolean deleted = child.isDirectory() ? deleteDirectory(child.getPath()) : child.delete();
                if (!deleted) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * The renamed file, or null when nothing was renamed (the target exists or the move failed).
     */
    public static File renameFile(String oldPath, String newPath) {
        File target = new File(newPath);
        // The target is checked first so an existing file is never replaced.
        if (target.exists() || !new File(oldPath).renameTo(target)) {
            return null;
        }
        return target;
    }

    public static Uri contentUri(Context context, File file) {
        // The authority must match the one the FileProvider is declared with, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, contentUri(context, new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
