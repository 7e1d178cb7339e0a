/*
 * Describes one file entry for a list: name, File, folder path, count and time strings, plus a
 * type flag and an icon resource chosen from the file name. setFlagAndIcon takes the text after
 * the last dot of fileName and checks it, case-insensitively, against fixed extension sets through
 * four private helpers. Those helpers share static lists that fill on first use and are then
 * reused by every instance. fileName must be set before setFlagAndIcon for the result to reflect
 * it.
 */
package com.ai.moving.mobile.model;

import android.text.TextUtils;

import com.jhmybw.szcgrp.iwruql.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class HomeFileModel {
    /**
     * Extension lists are empty at class load; each is filled by its own check method the first
     * time that method runs, and the isEmpty test keeps later calls from adding duplicates.
     */
    private static final ArrayList<String> ZIP = new ArrayList<>();
    private static final ArrayList<String> VIDEO = new ArrayList<>();
    private static final ArrayList<String> MUSIC = new ArrayList<>();
    private static final ArrayList<String> PICTURE = new ArrayList<>();

    private String count;
    private File file;
    private String fileName;
    /**
     * Type code set by setFlagAndIcon: 1 for archives or no name, 2 .pdf, 3 .doc/.docx, 4
     * .ppt/.pptx, 5 .xls/.xlsx, 6 video, 7 music, 8 .txt, 9 picture, 10 anything else.
     */
    private int flag;
    private String folderPath;
    private int icon;
    private String time;

    /**
     * Matches the extension, dot included, against the music list with equalsIgnoreCase, so ".MP3"
     * and ".mp3" both match; anything else, an empty string included, returns false.
     */
    private boolean isMusic(String extension) {
        ArrayList<String> extensions = MUSIC;
        if (extensions.isEmpty()) {
            extensions.add(".mpeg");
            extensions.add(".mp3");
            extensions.add(".mpeg-4");
            extensions.add(".midi");
            extensions.add(".wma");
            extensions.add(".flac");
            extensions.add(".m4a");
            extensions.add(".mid");
            extensions.add(".xmf");
            extensions.add(".ogg");
            extensions.add(".wav");
        }
        Iterator<String> iterator = extensions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPicture(String extension) {
        ArrayList<String> extensions = PICTURE;
        if (extensions.isEmpty()) {
            extensions.add(".gif");
            extensions.add(".png");
            extensions.add(".jpg");
            extensions.add(".jpeg");
            extensions.add(".webp");
            extensions.add(".bmp");
        }
        Iterator<String> iterator = extensions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideo(String extension) {
        ArrayList<String> extensions = VIDEO;
        if (extensions.isEmpty()) {
            extensions.add(".avi");
            extensions.add(".mov");
            extensions.add(".rmvb");
            extensions.add(".rm");
            extensions.add(".flv");
            extensions.add(".mp4");
            extensions.add(".3gp");
        }
        Iterator<String> iterator = extensions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    private boolean isZip(String extension) {
        ArrayList<String> extensions = ZIP;
        if (extensions.isEmpty()) {
            extensions.add(".7z");
            extensions.add(".zip");
            extensions.add(".rar");
        }
        Iterator<String> iterator = extensions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    public String getCount() {
        return this.count;
    }

    public File getFile() {
        return this.file;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getTime() {
        return this.time;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Each branch returns right after the first match, so only one flag and icon pair is applied.
     */
    public void setFlagAndIcon() {
        // A null or empty name gets the same flag as an archive (1) but the unknown-file icon.
        if (TextUtils.isEmpty(this.fileName)) {
            setFlag(1);
            setIcon(R.mipmap.ic_file_unknown);
            return;
        }
        // Example: "report.docx" has its last dot at index 6, giving ".docx", flag 3 and the word
        // icon; "archive.tar.gz" yields ".gz", which matches no list and falls to flag 10.
        int i = this.fileName.lastIndexOf(".");
        // i > 0 skips names with no dot (index -1) and names whose last dot is the first
        // character, such as ".nomedia"; both end as flag 10.
        if (i > 0) {
            String str = this.fileName.substring(i);
            if (isZip(str)) {
                setFlag(1);
                setIcon(R.mipmap.ic_file_zip);
                return;
            }
            if (str.equalsIgnoreCase(".PDF")) {
                setFlag(2);
                setIcon(R.mipmap.ic_file_pdf);
                return;
            }
            if ((str.equalsIgnoreCase(".doc")) || (str.equalsIgnoreCase(".docx"))) {
                setFlag(3);
                setIcon(R.mipmap.ic_file_word);
                return;
            }
            if ((str.equalsIgnoreCase(".ppt")) || (str.equalsIgnoreCase(".pptx"))) {
                setFlag(4);
                setIcon(R.mipmap.ic_file_ppt);
                return;
            }
            if ((str.equalsIgnoreCase(".xls")) || (str.equalsIgnoreCase(".xlsx"))) {
                setFlag(5);
                setIcon(R.mipmap.ic_file_excel);
                return;
            }
            if (isVideo(str)) {
                setFlag(6);
                setIcon(R.mipmap.ic_file_video);
                return;
            }
            if (isMusic(str)) {
                setFlag(7);
                setIcon(R.mipmap.ic_file_music);
                return;
            }
            if (str.equalsIgnoreCase(".txt")) {
                setFlag(8);
                setIcon(R.mipmap.ic_file_text);
                return;
            }
            // Pictures only get flag 9; the icon is not touched, so it keeps whatever value it had
            // before.
            if (isPicture(str)) {
                setFlag(9);
                return;
            }
        }
        // Reached for names without a usable extension and for extensions no check recognised.
        setFlag(10);
        setIcon(R.mipmap.ic_file_unknown);
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
