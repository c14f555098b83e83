// Stand-in for the pickmedialib library (com.quexin.pickmedialib), which no registry serves: what
// PickerMediaContract hands back.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {

    private final int requestCode;
    private final ArrayList<MediaBean> resultData;

    PickerMediaResult(int requestCode, ArrayList<MediaBean> resultData) {
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /** True when the user picked something (resultData is then not empty). */
    public boolean isPicker() {
        return !resultData.isEmpty();
    }

    /** The request code of the PickerMediaParameter launched. */
    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaBean> getResultData() {
        return resultData;
    }
}
