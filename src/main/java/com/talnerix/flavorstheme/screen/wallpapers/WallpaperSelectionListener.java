/*
 * Callbacks for a tapped wallpaper's adapter position and for showing the set button.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

public interface WallpaperSelectionListener {
    void onWallpaperSelected(int position);

    void showSetButton();
}
