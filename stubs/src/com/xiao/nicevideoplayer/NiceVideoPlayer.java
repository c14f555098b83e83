// Stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer), which no registry serves: a
// plain player stand-in (a renderer) over android.widget.VideoView, with the controller laid on
// top. It never enters full screen; a tap on it toggles play / pause.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private TxVideoPlayerController controller;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    /** Sets the video to play: a file path or URL, with optional HTTP headers. */
    public void setUp(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    /** Lays the controller over the video, replacing the previous one. */
    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /** Stops playback and frees the media player. */
    public void release() {
        videoView.stopPlayback();
    }

    /** Always false: this player never enters full screen. */
    public boolean isFullScreen() {
        return false;
    }

    /** Returns false: there is no full screen to leave. */
    public boolean exitFullScreen() {
        return false;
    }
}
