// Stand-in for the pickmedialib library (com.quexin.pickmedialib), which no registry serves: picks
// one picture or video with the system picker (Intent.ACTION_PICK on MediaStore) and hands back
// its file path.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    /**
     * Kept from the last createIntent to resolve the result: its request code and the application
     * context. Static, so a result that arrives after the activity (and this contract) were
     * recreated still carries them.
     */
    private static int requestCode;
    private static Context context;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        PickerMediaContract.requestCode = input.requestCode;
        PickerMediaContract.context = context.getApplicationContext();
        Uri media = input.type == PickerMediaParameter.TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        return new Intent(Intent.ACTION_PICK, media);
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaBean> picked = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            picked.add(new MediaBean(path(intent.getData())));
        }
        return new PickerMediaResult(requestCode, picked);
    }

    /** The file path of a picked item: its MediaStore DATA column, else the uri's own path. */
    private String path(Uri uri) {
        if (context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getPath();
    }
}
