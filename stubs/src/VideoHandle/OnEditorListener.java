// Stand-in for the EpMedia library (packages VideoHandle and Jni), which no registry serves: the
// listener EpEditor reports to. Every call comes on EpEditor's worker thread.
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
