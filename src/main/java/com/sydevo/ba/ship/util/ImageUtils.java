package com.sydevo.ba.ship.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * The app's picture folder, under the public Pictures folder.
     */
    private static final String PICTURE_FOLDER = "VideoTools";

    /**
     * Decodes the picture file; null when it cannot be read.
     */
    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view, at its laid-out size, on a white bitmap (a JPG has no transparency).
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPG in Pictures/VideoTools and has the media scanner add it, so it
     * shows in the gallery. Returns the saved file's path, or null when it could not be written.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), PICTURE_FOLDER);
        FileUtils.createFolder(folder.getPath());
        File file = new File(folder, "IMG_" + FileUtils.getRandomFileName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        MediaUtils.INSTANCE.refreshSystemMedia(context, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
