/*
 * Builds and shows the rating dialog in one call. The store address is ApiConfig's storeUrl plus
 * the package name passed to show.
 */
package com.talnerix.flavorstheme.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.api.ApiConfig;

/**
 * Asks for a rating. Rating opens the store page and sets "onetimeRate", after which no rating
 * reminder is posted; Later only closes the dialog.
 */
public class RatingDialog {
    private final Context context;
    private final ApiConfig config;

    private RatingDialog(Context context, ApiConfig config) {
        this.context = context;
        this.config = config;
    }

    public static RatingDialog newInstance(Context context, ApiConfig config) {
        return new RatingDialog(context, config);
    }

    /**
     * Returns the dialog already shown, so the caller can attach listeners, as RateScreenActivity
     * does for dismissal.
     */
    public AlertDialog show(final String packageName) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before the store is opened, so it stays set even if
                        // starting the store fails.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("onetimeRate", true).apply();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.storeUrl + packageName));
                        // NEW_TASK lets the store start when context is not an Activity.
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
