// Stand-in for the pickmedialib library (com.quexin.pickmedialib), which no registry serves: what
// PickerMediaContract is launched with, the kind of media to pick and the caller's request code.
package com.quexin.pickmedialib;

public class PickerMediaParameter {

    static final int TYPE_PICTURE = 1;
    static final int TYPE_VIDEO = 2;

    int type = TYPE_PICTURE;
    int requestCode;

    /** Pick a picture (the default). */
    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    /** Pick a video. */
    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    /** Handed back in PickerMediaResult.getRequestCode(). */
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
