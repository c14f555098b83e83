/*
 * Reads a media file's duration and video bit rate through RxFFmpeg when the object is
 * constructed. It keeps the defaults "00:00" and 400 when the query result lacks those keys. The
 * result is a semicolon-separated list of key=value pairs that getMediaInfo scans once.
 */
package com.sydevo.ba.ship.entity;

import com.sydevo.ba.ship.util.FileUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private static final String DURATION_TITLE = "duration";
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private final String path;
    private String duration = "00:00";
    private float bitRate = 400;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        // Runs the media query synchronously inside the constructor, so construction waits for
        // RxFFmpeg to return.
        getMediaInfo();
    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public String getDuration() {
        return duration;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", duration='" + duration + '\'' +
                '}');
    }

    /**
     * Splits on ";" and then on "=", skipping entries without a value. For
     * "videostream_codecpar_bit_rate=1200 kb/s", the text before the last space, "1200", parses to
     * 1200.0.
     */
    private void getMediaInfo() {
        String res = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(res);
        String[] lines = res.split(";");

        for (String line : lines) {
            String[] pair = line.split("=");
            if (pair.length > 1) {
                if (pair[0].equals(DURATION_TITLE)) {
                    duration = FileUtils.getVideoTime(Long.parseLong(pair[1]));
                } else if (pair[0].equals(BIT_RATE_TITLE)) {
                    bitRate = Float.parseFloat(pair[1].substring(0,pair[1].lastIndexOf(" ")));//drop the unit after the last space
                }
            }
        }
    }
}
