// Stand-in for the EpMedia library (packages VideoHandle and Jni), which no registry serves: one
// input video of EpEditor.exec / EpEditor.merge, optionally cut to a clip.
package VideoHandle;

import Jni.VideoUitls;

import java.util.List;

public class EpVideo {

    private final String videoPath;
    private int clipStart = -1;
    private int clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps only duration seconds of the video from second start on. */
    public EpVideo clip(int start, int duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** Adds this video's ffmpeg input options ("-ss S -t D" when clipped, then "-i path"). */
    void addInput(List<String> args) {
        if (clipStart >= 0) {
            args.add("-ss");
            args.add(String.valueOf(clipStart));
            args.add("-t");
            args.add(String.valueOf(clipDuration));
        }
        args.add("-i");
        args.add(videoPath);
    }

    /** The length ffmpeg reads from this input, in microseconds (0: empty clip or unknown length). */
    long durationUs() {
        return clipStart >= 0 ? clipDuration * 1_000_000L : VideoUitls.getDuration(videoPath);
    }

    String getVideoPath() {
        return videoPath;
    }
}
