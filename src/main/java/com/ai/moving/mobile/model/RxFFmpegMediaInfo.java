/*
 * Reads media info for a file path once, in the constructor, through RxFFmpegInvoke and keeps its
 * duration and bit rate; the getters and print only report those stored values.
 */
package com.ai.moving.mobile.model;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private static final String DURATION_TITLE = "duration";
    private float bitRate;
    private String duration;
    private final String path;

    public RxFFmpegMediaInfo(String path) {
        // These defaults stay when a key is absent: duration "00:00" and bitRate 400.
        this.duration = "00:00";
        this.bitRate = 400.0F;
        this.path = path;
        String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(mediaInfo);
        // The info text is split into "key=value" entries on ';'; entries without '=' give one
        // part and are skipped.
        String[] entries = mediaInfo.split(";");
        int count = entries.length;
        for (int index = 0; ; index++) {
            if (index >= count) {
                return;
            }
            String[] pair = entries[index].split("=");
            if (pair.length > 1) {
                if (pair[0].equals(DURATION_TITLE)) {
                    this.duration = pair[1];
                }
                if (pair[0].equals(BIT_RATE_TITLE)) {
                    // Drop the unit that follows the last space
                    String value = pair[1];
                    // For "1200 x" the text before the last space is "1200", parsed as 1200.0; a
                    // value with no space makes lastIndexOf return -1 and substring throw.
                    value = value.substring(0, value.lastIndexOf(" "));
                    this.bitRate = Float.parseFloat(value);
                }
            }
        }
    }

    public float getBitRate() {
        return this.bitRate;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return this.path;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{bitRate=" + this.bitRate + ", duration='" + this.duration + '\'' + '}');
    }
}
