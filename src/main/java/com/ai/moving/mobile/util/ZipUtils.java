/*
 * Packs a list of files and folders into one archive, and unpacks an archive under a folder. Both
 * report failure as false instead of throwing. add recurses through folders for zip, and copy
 * moves the bytes in both directions.
 */
package com.ai.moving.mobile.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and folders into one archive, and unzips an archive into a folder.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    public static boolean zip(List<File> files, File dest) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            for (File file : files) {
                // Each input sits at the archive root under its own name. Two inputs with the same
                // name make ZipOutputStream throw a duplicate-entry ZipException, so the call
                // returns false.
                add(out, file, file.getName());
            }
            return true;
        } catch (IOException e) {
            // The stream is already closed when catch runs, so the half-written archive can be
            // removed.
            dest.delete();
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a folder entry, which keeps empty folders in the archive.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names build up level by level: a folder docs holding a/b.txt gives the
                    // entries docs/, docs/a/ and docs/a/b.txt.
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    public static boolean unzip(File zip, String folder) {
        File root = new File(folder);
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(zipFile.entries())) {
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives need not list folder entries, so each file's parent is made before
                // writing.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
