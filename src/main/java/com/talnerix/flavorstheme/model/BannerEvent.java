package com.talnerix.flavorstheme.model;

import android.view.View;

/**
 * A banner from the ad manager, handed to the screen that is shown.
 */
public class BannerEvent {
    private final View banner;

    public BannerEvent(View banner) {
        this.banner = banner;
    }

    public View getBanner() {
        return banner;
    }
}
