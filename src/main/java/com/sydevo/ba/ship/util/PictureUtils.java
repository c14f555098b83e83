package com.sydevo.ba.ship.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sydevo.ba.ship.entity.Album;
import com.sydevo.ba.ship.entity.Picture;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the pictures from MediaStore, grouped by folder into albums.
 */
public class PictureUtils {

    public interface OnLoadAlbumsListener {
        void onLoad(ArrayList<Album> albums);
    }

    /**
     * Queries on a worker thread, newest first, and calls back on the UI thread. An album is a
     * folder, e.g. /sdcard/DCIM/Camera, with its pictures.
     */
    public static void onLoadAlbums(Activity activity, OnLoadAlbumsListener listener) {
        ContentResolver resolver = activity.getContentResolver();
        new Thread(() -> {
            ArrayList<Album> albums = new ArrayList<>();
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path == null) {
                        continue;
                    }
                    String folder = new File(path).getParent();
                    Album album = Album.contains(albums, folder);
                    if (album == null) {
                        album = new Album();
                        album.setPath(folder);
                        albums.add(album);
                    }
                    album.addPicture(new Picture(path));
                }
                cursor.close();
            }
            activity.runOnUiThread(() -> listener.onLoad(albums));
        }).start();
    }

    /**
     * All the albums' pictures in one list, album by album.
     */
    public static ArrayList<Picture> getPictures(ArrayList<Album> albums) {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (Album album : albums) {
            pictures.addAll(album.getPictures());
        }
        return pictures;
    }
}
