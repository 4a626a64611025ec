package com.cutout.app.util;

/**
 * One file of the saved album.
 */
public class SavedPhoto {

    public String path;

    public SavedPhoto(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
