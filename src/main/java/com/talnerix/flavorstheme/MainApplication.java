/*
 * Reads the wallpaper list once at startup and keeps it, with one ad manager, for the whole
 * process. Screens reach both by casting getApplication(), as BaseActivity does for the banner.
 */
package com.talnerix.flavorstheme;

import android.app.Application;
import android.util.Log;

import com.talnerix.flavorstheme.model.Wallpaper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the screens share: the ad manager and the wallpapers, read from assets/wallpapers.txt
 * (one image address a line).
 */
public class MainApplication extends Application {
    public List<Wallpaper> wallpapers = new ArrayList<>();
    public c.a.a.a.a_2 adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new c.a.a.a.a_2();
        // A read error is only logged, so the app still starts with whatever lines came before the
        // failure, or with an empty list.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("wallpapers.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank or space-only lines are skipped, and surrounding spaces never reach the
                // stored address.
                if (!line.trim().isEmpty()) {
                    wallpapers.add(new Wallpaper(line.trim()));
                }
            }
        } catch (IOException e) {
            Log.e("MainApplication", "wallpapers.txt: " + e.getMessage());
        }
    }

    /**
     * The parameter hides the field, so the event goes to the manager passed in.
     */
    public void logEvent(c.a.a.a.a_2 adManager, String event) {
        adManager.logEvent(event);
    }
}
