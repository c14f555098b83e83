// Stand-in for the RxFFmpeg library (io.microshow.rxffmpeg), which no registry serves: the media
// info query, answered by running the ffprobe program (found on PATH, through Jni.VideoUitls.ffprobe)
// on the file.
package io.microshow.rxffmpeg;

import Jni.VideoUitls;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * The file's media info as "key=value;" pairs: "duration=<ms>;" and
     * "videostream_codecpar_bit_rate=<N> kb/s;" (the video stream's bit rate), each only when
     * ffprobe reports it. An empty string when ffprobe cannot be run.
     */
    public String getMediaInfo(String path) {
        StringBuilder info = new StringBuilder();
        String codecType = "";
        for (String line : VideoUitls.ffprobe("-v", "error", "-show_entries",
                "format=duration:stream=codec_type,bit_rate", "-of", "default=nw=1", path).split("\n")) {
            // Stream entries come first (codec_type, then bit_rate), the format's duration last.
            if (line.startsWith("codec_type=")) {
                codecType = line.substring("codec_type=".length());
            } else if (line.startsWith("bit_rate=") && codecType.equals("video")) {
                String bitRate = line.substring("bit_rate=".length());
                if (bitRate.matches("\\d+")) {
                    info.append("videostream_codecpar_bit_rate=")
                            .append(Long.parseLong(bitRate) / 1000).append(" kb/s;");
                }
            } else if (line.startsWith("duration=")) {
                String seconds = line.substring("duration=".length());
                if (seconds.matches("[0-9.]+")) {
                    info.append("duration=").append(Math.round(Double.parseDouble(seconds) * 1000)).append(';');
                }
            }
        }
        return info.toString();
    }
}
