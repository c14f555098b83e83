/*
 * Pairs one Picture with a list of string-to-string maps; the list is final, created with the
 * object and returned by reference, so callers fill it in place.
 */
package com.sydevo.ba.ship.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureInfo {
    private final ArrayList<HashMap<String,String>> info =new ArrayList<>();
    private Picture picture;

    public PictureInfo() {
    }

    public ArrayList<HashMap<String, String>> getInfo() {
        return info;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
