/*
 * Carries one picture's file path between screens as a Parcelable. The path is the only value that
 * writeToParcel writes and the Parcel constructor reads back, so both must keep the same order if
 * fields are added. Android rebuilds the object through CREATOR.
 */
package com.sydevo.ba.ship.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture file, held by its path.
 */
public class Picture implements Parcelable {
    private final String path;

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    protected Picture(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
