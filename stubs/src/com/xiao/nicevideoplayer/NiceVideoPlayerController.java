// Stand-in for the NiceVideoPlayer library (com.xiao.nicevideoplayer), which no registry serves:
// the base of the views NiceVideoPlayer lays over its video.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public abstract void setTitle(String title);
}
