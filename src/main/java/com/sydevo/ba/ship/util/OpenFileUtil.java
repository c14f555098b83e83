package com.sydevo.ba.ship.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a file in another app by its MIME type, through the app's FileProvider. Throws
 * ActivityNotFoundException when no app can open it.
 */
public class OpenFileUtil {

    /**
     * Has to match the app's declared FileProvider authority, or getUriForFile throws
     * IllegalArgumentException. It also throws for a file outside the provider's configured paths.
     */
    private static final String AUTHORITY = "com.bounce.fly.video.fileprovider";

    public static void openPdfFile(Context context, File file) {
        open(context, file, "application/pdf");
    }

    public static void openWordFile(Context context, File file) {
        open(context, file, "application/msword");
    }

    public static void openPptFile(Context context, File file) {
        open(context, file, "application/vnd.ms-powerpoint");
    }

    public static void openExcelFile(Context context, File file) {
        open(context, file, "application/vnd.ms-excel");
    }

    public static void openVideoFile(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openAudioFile(Context context, File file) {
        open(context, file, "audio/*");
    }

    public static void openTextFile(Context context, File file) {
        open(context, file, "text/plain");
    }

    public static void openImageFile(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openAllFile(Context context, File file) {
        open(context, file, "*/*");
    }

    private static void open(Context context, File file, String type) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Without this flag the chosen app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new ActivityNotFoundException("No app opens " + type);
        }
        context.startActivity(intent);
    }
}
