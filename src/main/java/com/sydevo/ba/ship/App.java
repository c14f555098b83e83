package com.sydevo.ba.ship;

import android.app.Application;
import android.os.Environment;

import com.sydevo.ba.ship.util.FileUtils;

import org.litepal.LitePal;

import java.io.File;

/**
 * The application: keeps itself in a static field for code without a Context, starts LitePal and
 * gives the app's output folders on external storage.
 */
public class App extends Application {

    /**
     * Folder of the app on external storage; the outputs go in its sub folders.
     */
    private static final String APP_FOLDER = "VideoTools";

    public static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    /**
     * Folder of the edited videos, e.g. /sdcard/VideoTools/video; created when missing.
     */
    public String getVideoPath() {
        return getFolder("video");
    }

    /**
     * Folder of the app's audio files, e.g. /sdcard/VideoTools/audio; created when missing.
     */
    public String getAudioPath() {
        return getFolder("audio");
    }

    private String getFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), APP_FOLDER + File.separator + name);
        FileUtils.createFolder(folder.getPath());
        return folder.getAbsolutePath();
    }
}
