package com.talnerix.flavorstheme.helper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.keyboard.plus.designer.R;

/**
 * Puts a banner into the banner place (R.id.containerBanner) of the screen it was made for, in
 * place of the one shown before. The list of that screen keeps its items.
 */
public class BannerLoader {

    public void load(RecyclerView.Adapter<?> adapter, View banner) {
        ViewGroup container = ((Activity) banner.getContext()).findViewById(R.id.containerBanner);
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
