// Stand-in for the pickmedialib library (com.quexin.pickmedialib), which no registry serves: one
// picked media file.
package com.quexin.pickmedialib;

public class MediaBean {

    private final String path;

    MediaBean(String path) {
        this.path = path;
    }

    /** The picked file's path. */
    public String getPath() {
        return path;
    }
}
