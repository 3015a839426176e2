/*
 * One wallpaper: its fixed image address and a selected flag that screens may change.
 */
package com.talnerix.flavorstheme.model;

public class Wallpaper {
    private final String url;
    public boolean selected;

    public Wallpaper(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
