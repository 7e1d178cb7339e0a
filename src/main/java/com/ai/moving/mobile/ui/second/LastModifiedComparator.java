/*
 * Orders file paths by modification time, oldest first, with a shared instance. ClearApksActivity
 * reverses it for newest first, and a missing file reads as time 0.
 */
package com.ai.moving.mobile.ui.second;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator<String> {

    public static final LastModifiedComparator INSTANCE;

    @Override
    public final int compare(String str1, String str2) {
        return Long.compare((new File(str1)).lastModified(), (new File(str2)).lastModified());
    }

    static {
        INSTANCE = new LastModifiedComparator();
    }
}
