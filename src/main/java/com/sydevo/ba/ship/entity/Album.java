/*
 * Models a folder of pictures that can be passed between Android components as a Parcelable. The
 * path is set after construction and drives both the display name and lookup through contains.
 * Pictures accumulate through addPicture, and the parcel carries the path first and then the typed
 * list.
 */
package com.sydevo.ba.ship.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class Album implements Parcelable {
    private String path;
    private final ArrayList<Picture> pictures;

    public Album() {
        pictures = new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Takes the text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera"; a path with no
     * slash gives the whole path, because lastIndexOf returns -1 and -1 + 1 is 0.
     */
    public String getName() {
        return path.substring(path.lastIndexOf("/")+1);
    }

    public String getSize() {
        return pictures.size()+"";
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    public void addPicture(Picture picture) {
        if (picture != null) {
            pictures.add(picture);
        }
    }

    /**
     * Linear scan that compares paths with equals and returns the first album whose path matches
     * exactly, or null when none does or the list is empty.
     */
    public static Album contains(ArrayList<Album> albums, String path) {
        for (Album item : albums) {
            if (item.path.equals(path)) return item;
        }
        return null;
    }

    /**
     * Reads in the same order writeToParcel writes, path then pictures; changing one side alone
     * would misalign the parcel.
     */
    protected Album(Parcel in) {
        path = in.readString();
        pictures = in.createTypedArrayList(Picture.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeTypedList(pictures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
