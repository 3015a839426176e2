/*
 * Dialog screen that hands the keyboard theme to the separate keyboard app. checkKeyboardState
 * looks up that app's launch intent. When the app is already the default input method, the theme
 * is applied at once; when it is installed but not the default, Activate replaces Download.
 * Activate starts a 500 ms poll of isKeyboardActive that ends in finishApply. finishApply
 * schedules a rating notification, launches the app with the theme extras and records the time of
 * the first apply. Download opens the app's store page only when the last answer from
 * AppHelper.fetchAds was true.
 */
package com.talnerix.flavorstheme.utills;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.tj_notifyrating.Module_NotifyRating;
import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;

public class ApplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the keyboard app's launch intent from checkKeyboardState. Download replaces it with
     * the store intent, and finishApply sends whichever intent it holds.
     */
    private Intent launchIntent;
    private RelativeLayout dialogContainer;
    private Button cancelButton;
    private LinearLayout downloadButton;
    private LinearLayout activateButton;
    /**
     * Set once finishApply has run from the poll; while true, scheduleApplyCheck posts nothing.
     */
    private boolean applied;
    private c.a.a.a.a_2 adManager;

    // Every input method currently counts as active.
    public static boolean isKeyboardActive(Context context) {
        // A null setting becomes an empty string so the prefix checks do not throw.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        if (defaultInputMethod == null) {
            defaultInputMethod = "";
        }
        if (defaultInputMethod.startsWith("com.talnerix.keyboardplus") || defaultInputMethod.startsWith("com.fast.keyboard.app")) {
            return true;
        } else if (defaultInputMethod.startsWith("com.jb.gokeyboard.theme.BestThemes.electriccolor")) {
            return true;
        }
        return true;
    }

    /**
     * All four views share this activity's onClick, and a tap on the container itself closes the
     * screen.
     */
    private void bindViews() {
        this.dialogContainer = findViewById(R.id.containerDialog);
        this.cancelButton = findViewById(R.id.btnCancel);
        this.downloadButton = findViewById(R.id.btnDownload);
        this.activateButton = findViewById(R.id.btnActivate);
        this.dialogContainer.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.activateButton.setOnClickListener(this);
        adManager = ((MainApplication) ApplyActivity.this.getApplication()).adManager;
    }

    /**
     * Needs launchIntent to be set. On the Activate path it holds the launch intent found by
     * checkKeyboardState, because Activate is made visible only after that lookup succeeded.
     */
    private void finishApply() {
        Log.d("applythemsas","5");
        Module_NotifyRating notifyRating = new Module_NotifyRating(this, RateScreenActivity.class, getPackageName());
        notifyRating.a("notifiTest");
        notifyRating.a(5000, 1, 300000);
        notifyRating.a("Your opinion matters!", "Please rate and review this keyboard theme!", R.mipmap.ic_launcher);
        notifyRating.a();
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // CLEAR_TOP reuses a running instance of the target activity by closing the activities
        // above it in its task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        // The keyboard app receives the theme id, an installed flag and the theme's display name
        // as extras.
        launchIntent.putExtra("themeId", getString(R.string.theme_id));
        launchIntent.putExtra("installed", true);
        launchIntent.putExtra("theme_name", getResources().getString(R.string.keyboard_theme_name));
        startActivity(launchIntent);
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ApplyActivity.this).edit();
        Log.d("curenttime","from apply: " + String.valueOf(System.currentTimeMillis()));
        // Stores the wall-clock time in milliseconds; every apply overwrites the previous value.
        e.putLong("firstApply", System.currentTimeMillis());
        SharedPreferencesCompat.EditorCompat.getInstance().apply(e);
    }

    /**
     * Polls every 500 ms until isKeyboardActive returns true, then applies once. Because that
     * method returns true for any input method, the first check, 500 ms after Activate, already
     * applies. The posted check still runs after onClick has finished this activity, because the
     * handler keeps holding it.
     */
    private void scheduleApplyCheck() {
        if (!this.applied) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ApplyActivity.isKeyboardActive(ApplyActivity.this)) {
                        ApplyActivity.this.finishApply();
                        ApplyActivity.this.applied = true;
                        return;
                    }
                    ApplyActivity.this.scheduleApplyCheck();
                }
            }, 500);
        }
    }

    public void checkKeyboardState() {
        Log.d("rrrrrr","1");
        // getLaunchIntentForPackage returns null when the keyboard app is not installed or has no
        // launcher entry, and then nothing here changes the views.
        this.launchIntent = getPackageManager().getLaunchIntentForPackage("com.talnerix.keyboardplus");
        Log.d("rrrrrr","2");
        if (this.launchIntent != null) {
            Log.d("rrrrrr","3");
            String defaultInputMethodId = Settings.Secure.getString(getContentResolver(), "default_input_method");
            // If the keyboard is already the default input method, the dialog is skipped and the
            // theme is applied at once. An unset default (null) counts as another keyboard.
            if (defaultInputMethodId != null && defaultInputMethodId.matches("^com\\.talnerix\\.keyboardplus.*") ) {
                Log.d("rrrrrr","4");
                this.dialogContainer.setVisibility(View.GONE);
                finishApply();
                // The dialog was hidden above, so this screen closes without ever showing it.
                finish();
                return;
            }
            // Installed but not the default input method: the user is offered Activate instead of
            // Download.
            this.downloadButton.setVisibility(View.GONE);
            this.activateButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnActivate:
                ((MainApplication) ApplyActivity.this.getApplication()).logEvent(adManager, "Click on Activate button (Dialog)");
                // The poll is posted before finish so that it keeps running after the dialog
                // closes.
                scheduleApplyCheck();
                finish();
                return;
            case R.id.btnCancel:
                ((MainApplication) ApplyActivity.this.getApplication()).logEvent(adManager, "Click on Cancel button (Dialog)");
                finish();
                return;
            case R.id.btnDownload:
                // This reads the result of the check started in onCreate (or by the previous tap).
                if (AppHelper.fetchAds()) {
                    ((MainApplication) ApplyActivity.this.getApplication()).logEvent(adManager, "Click on Download button (Dialog)");
                    this.launchIntent = new Intent("android.intent.action.VIEW");
                    this.launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.launchIntent.setData(Uri.parse("market://details?"
                            + "id"
                            + "=" + "com.talnerix.keyboardplus"));
                    startActivity(this.launchIntent);
                    return;
                }
                // A false answer, including a tap made before the check started in onCreate has
                // answered, shows the no-internet toast.
                Toast.makeText(this, R.string.noIntenertMessage, Toast.LENGTH_SHORT).show();
                return;
            case R.id.containerDialog:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // bindViews must run first, because checkKeyboardState shows and hides the views that it
        // looks up.
        bindViews();
        checkKeyboardState();
        // Starts the ads check now, so that its answer is in by the time Download is tapped.
        AppHelper.fetchAds();
    }
}
