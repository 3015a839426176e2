/*
 * Shows only the rating dialog, with no layout of its own, and finishes once the dialog is
 * dismissed.
 */
package com.talnerix.flavorstheme.screen.rate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talnerix.flavorstheme.api.ApiConfig;
import com.talnerix.flavorstheme.screen.RatingDialog;

/**
 * Opened by the rating reminder: asks for the rating and closes with the dialog.
 */
public class RateScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either button or Back dismisses the dialog, and each of them ends the screen, so no
        // blank activity is left behind.
        RatingDialog.newInstance(this, ApiConfig.getInstance()).show(getPackageName())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
    }
}
