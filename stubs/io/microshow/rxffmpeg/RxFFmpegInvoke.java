/*
 * Small working replacement for RxFFmpeg (not served by any registry here): hands on to the
 * machine's ffprobe and ffmpeg.
 */
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private RxFFmpegInvoke() {
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * "key=value;" entries: the video stream's bit rate as "videostream_codecpar_bit_rate=N kb/s"
     * (the container's when the stream has none) and "duration=seconds". Empty when ffprobe fails.
     */
    public String getMediaInfo(String path) {
        List<String> lines = new ArrayList<>();
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=bit_rate:format=bit_rate,duration",
                    "-of", "default=noprint_wrappers=1", path).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line.trim());
                }
            }
            if (process.waitFor() != 0) {
                return "";
            }
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "";
        }
        StringBuilder info = new StringBuilder();
        boolean bitRateSet = false;
        for (String line : lines) {
            String[] pair = line.split("=", 2);
            if (pair.length < 2 || "N/A".equals(pair[1])) {
                continue;
            }
            if (pair[0].equals("bit_rate") && !bitRateSet) {
                bitRateSet = true;
                info.append("videostream_codecpar_bit_rate=").append(Long.parseLong(pair[1]) / 1000).append(" kb/s;");
            } else if (pair[0].equals("duration")) {
                info.append("duration=").append(pair[1]).append(';');
            }
        }
        return info.toString();
    }

    /**
     * Runs an ffmpeg command given as its words, the first being "ffmpeg"; returns ffmpeg's exit
     * code, or -1 when it could not run.
     */
    public int runCommand(String[] command) {
        List<String> words = new ArrayList<>(Arrays.asList(command));
        words.set(0, "ffmpeg");
        try {
            Process process = new ProcessBuilder(words).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            return process.waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
