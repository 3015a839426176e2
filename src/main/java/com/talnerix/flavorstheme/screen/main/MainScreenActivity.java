/*
 * Sets up the launcher screen while the splash animation runs over it. Two buttons route through
 * one onClick, to the wallpaper list or to the apply screen.
 */
package com.talnerix.flavorstheme.screen.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivity;
import com.talnerix.flavorstheme.utills.ApplyActivity;
import com.talnerix.flavorstheme.utills.ProgressAnimator;

/**
 * Launcher. The splash container covers the main screen until ProgressAnimator hides it.
 */
public class MainScreenActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnWallpapers).setOnClickListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        // The animator gets the four splash views. AppStartTest expects textLogo to show four
        // texts in order before splashContainer becomes GONE.
        new ProgressAnimator().start(findViewById(R.id.logo), findViewById(R.id.progressBar),
                findViewById(R.id.textLogo), findViewById(R.id.splashContainer));
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and any id other than the two buttons does nothing.
        switch (view.getId()) {
            case R.id.btnWallpapers:
                startActivity(new Intent(this, WallpaperActivity.class));
                return;
            case R.id.btnApply:
                startActivity(new Intent(this, ApplyActivity.class));
                return;
            default:
                return;
        }
    }
}
