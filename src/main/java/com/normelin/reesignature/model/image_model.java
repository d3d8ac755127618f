/*
 * Holds four text fields and one Uri behind getters and setters; nothing is derived.
 */
package com.normelin.reesignature.model;

import android.net.Uri;

/**
 * A picture or a tile: a Dashboard tile (id, drawable name in path, name) or a picked line picture (product id, caption in name, its Uri and its Base64 text).
 */
public class image_model {
    /**
     * Text fields start as empty strings and str_img as null, so a tile built without a picture
     * has a null Uri.
     */
    private String id = "";
    private String path = "";
    private String name = "";
    private Uri str_img;
    /**
     * encodingurl is set separately from str_img, so the two can disagree if only one of them is
     * updated.
     */
    private String encodingurl = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getStr_img() {
        return str_img;
    }

    public void setStr_img(Uri str_img) {
        this.str_img = str_img;
    }

    public String getEncodingurl() {
        return encodingurl;
    }

    public void setEncodingurl(String encodingurl) {
        this.encodingurl = encodingurl;
    }
}
