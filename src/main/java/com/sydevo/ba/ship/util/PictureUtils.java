package com.sydevo.ba.ship.util;

import android.app.Activity;

import com.sydevo.ba.ship.entity.Album;
import com.sydevo.ba.ship.entity.MediaModel;
import com.sydevo.ba.ship.entity.Picture;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * Reads the pictures from MediaStore, grouped by folder into albums.
 */
public class PictureUtils {

    public interface OnLoadAlbumsListener {
        void onLoad(ArrayList<Album> albums);
    }

    /**
     * Loads the pictures as MediaUtils.loadPictures does (newest first, callback on the UI thread)
     * and groups them into albums. An album is a folder, e.g. /sdcard/DCIM/Camera, with its pictures.
     */
    public static void onLoadAlbums(Activity activity, OnLoadAlbumsListener listener) {
        MediaUtils.INSTANCE.loadPictures(activity, list -> {
            ArrayList<Album> albums = new ArrayList<>();
            for (MediaModel model : list) {
                String folder = new File(model.getPath()).getParent();
                Album album = Album.contains(albums, folder);
                if (album == null) {
                    album = new Album();
                    album.setPath(folder);
                    albums.add(album);
                }
                album.addPicture(new Picture(model.getPath()));
            }
            listener.onLoad(albums);
            return Unit.INSTANCE;
        });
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
