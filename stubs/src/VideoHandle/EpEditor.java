// Stand-in for the EpMedia library (packages VideoHandle and Jni), which no registry serves: each
// edit runs the ffmpeg program (found on PATH) on a worker thread, reports onProgress from the
// "time=" of ffmpeg's log against the expected output length, and then onSuccess when ffmpeg exits
// with 0 and the output file is not empty, otherwise onFailure. Every report comes on that thread.
package VideoHandle;

import Jni.VideoUitls;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

    /** What changePTS retimes: ALL, the video and the audio (the only kind this app uses). */
    public enum PTS { ALL }

    /** Where and at what size EpEditor writes its output. */
    public static class OutputOption {
        final String outPath;
        int width;
        int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static String videoEncoder;

    /**
     * Runs ffmpeg with the arguments of cmd (split on spaces, e.g. "-i in.mp4 -vf reverse out.mp4";
     * the last one is the output file). duration is the output's expected length in microseconds
     * (as Jni.VideoUitls.getDuration gives it), for onProgress.
     */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd.trim().split(" +")));
        background(() -> ffmpeg(args, args.get(args.size() - 1), duration, onEditorListener));
    }

    /**
     * Writes videoin played times as fast to out (times 0.5 is half speed): the video through
     * setpts, the audio, when the file has any, through atempo.
     */
    public static void changePTS(String videoin, String out, float times, PTS pts, OnEditorListener onEditorListener) {
        background(() -> {
            List<String> args = new ArrayList<>(Arrays.asList("-i", videoin));
            args.add("-filter:v");
            args.add("setpts=" + (1 / times) + "*PTS");
            if (hasAudio(videoin)) {
                // atempo takes 0.5 to 2.0, so other speeds are chained stages (4 = 2 * 2).
                StringBuilder atempo = new StringBuilder();
                float rest = times;
                for (; rest > 2; rest /= 2) atempo.append("atempo=2.0,");
                for (; rest < 0.5f; rest *= 2) atempo.append("atempo=0.5,");
                args.add("-filter:a");
                args.add(atempo.append("atempo=").append(rest).toString());
            }
            args.add(out);
            ffmpeg(args, out, (long) (VideoUitls.getDuration(videoin) / times), onEditorListener);
        });
    }

    /**
     * Writes epVideo (cut to its clip, if any) re-encoded as MP4 to the option's path. An empty clip
     * (or a file of unknown length) fails without running ffmpeg, which reads "-t 0" as "to the end".
     */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        background(() -> {
            long duration = epVideo.durationUs();
            if (duration <= 0) {
                onEditorListener.onFailure();
                return;
            }
            List<String> args = new ArrayList<>();
            epVideo.addInput(args);
            addEncoding(args);
            args.add(outputOption.outPath);
            ffmpeg(args, outputOption.outPath, duration, onEditorListener);
        });
    }

    /**
     * Joins the videos one after another into the option's path, each scaled to fit and padded
     * (centred, black) to the option's width x height, at a common 30 frames per second (concat
     * needs equal frame rates to time its output). The sound is kept when every video has sound;
     * otherwise the output has none. An empty or unreadable input fails, as in exec.
     */
    public static void merge(List<EpVideo> epVideos, OutputOption outputOption, OnEditorListener onEditorListener) {
        background(() -> {
            // The H.264 / yuv420p output needs even sizes.
            int width = outputOption.width / 2 * 2;
            int height = outputOption.height / 2 * 2;
            boolean audio = true;
            long duration = 0;
            List<String> args = new ArrayList<>();
            for (EpVideo epVideo : epVideos) {
                long length = epVideo.durationUs();
                if (length <= 0) {
                    onEditorListener.onFailure();
                    return;
                }
                duration += length;
                epVideo.addInput(args);
                audio &= hasAudio(epVideo.getVideoPath());
            }
            StringBuilder filter = new StringBuilder();
            StringBuilder concat = new StringBuilder();
            for (int i = 0; i < epVideos.size(); i++) {
                filter.append('[').append(i).append(":v]scale=").append(width).append(':').append(height)
                        .append(":force_original_aspect_ratio=decrease,pad=").append(width).append(':').append(height)
                        .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30[v").append(i).append("];");
                concat.append("[v").append(i).append(']');
                if (audio) {
                    filter.append('[').append(i).append(":a]aformat=sample_rates=44100:channel_layouts=stereo[a")
                            .append(i).append("];");
                    concat.append("[a").append(i).append(']');
                }
            }
            filter.append(concat).append("concat=n=").append(epVideos.size()).append(":v=1:a=")
                    .append(audio ? "1[v][a]" : "0[v]");
            args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]"));
            if (audio) {
                args.addAll(Arrays.asList("-map", "[a]"));
            }
            addEncoding(args);
            args.add(outputOption.outPath);
            ffmpeg(args, outputOption.outPath, duration, onEditorListener);
        });
    }

    private static void background(Runnable job) {
        new Thread(job, "EpEditor").start();
    }

    /** MP4 encoding: H.264 (libx264) when this ffmpeg has it, else MPEG-4 part 2; AAC sound. */
    private static void addEncoding(List<String> args) {
        args.addAll(Arrays.asList("-c:v", videoEncoder(), "-pix_fmt", "yuv420p", "-c:a", "aac", "-f", "mp4"));
    }

    private static synchronized String videoEncoder() {
        if (videoEncoder == null) {
            // ffprobe lists the encoders of the same libavcodec that ffmpeg is built on.
            videoEncoder = VideoUitls.ffprobe("-hide_banner", "-encoders").contains(" libx264 ") ? "libx264" : "mpeg4";
        }
        return videoEncoder;
    }

    private static boolean hasAudio(String path) {
        return VideoUitls.ffprobe("-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", path).contains("audio");
    }

    /** Runs "ffmpeg -y -nostdin args" and reports to the listener; durationUs is the output's length. */
    private static void ffmpeg(List<String> args, String outPath, long durationUs, OnEditorListener listener) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        command.addAll(args);
        boolean ok = false;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String last = "";
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // ffmpeg ends its progress lines with '\r', so the log is read as '\r' / '\n' pieces.
                StringBuilder piece = new StringBuilder();
                for (int c = reader.read(); c != -1; c = reader.read()) {
                    if (c != '\r' && c != '\n') {
                        piece.append((char) c);
                        continue;
                    }
                    Matcher time = TIME.matcher(piece);
                    if (time.find() && durationUs > 0) {
                        double us = (Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                                + Double.parseDouble(time.group(3))) * 1_000_000;
                        listener.onProgress((float) Math.min(1, us / durationUs));
                    }
                    if (piece.length() > 0) last = piece.toString();
                    piece.setLength(0);
                }
            }
            ok = process.waitFor() == 0 && new File(outPath).length() > 0;
            if (!ok) System.err.println("EpEditor: ffmpeg failed: " + command + "\n  " + last);
        } catch (IOException | InterruptedException e) {
            System.err.println("EpEditor: cannot run " + command + ": " + e);
        }
        if (ok) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
