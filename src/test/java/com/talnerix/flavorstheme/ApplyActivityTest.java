/*
 * Exercises ApplyActivity against a keyboard app registered only in Robolectric's package manager
 * and settings. It covers which button shows, what launching the keyboard carries, the ads check
 * behind Download, the delayed rating reminder and the ways the screen closes. Button taps are
 * checked through events logged to the application's ad manager.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.keyboard.plus.designer.R;
import com.sun.net.httpserver.HttpServer;
import com.talnerix.flavorstheme.api.ApiConfig;
import com.talnerix.flavorstheme.screen.rate.RateScreenActivity;
import com.talnerix.flavorstheme.utills.AppHelper;
import com.talnerix.flavorstheme.utills.ApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

import adsserver.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {
    private static final String KEYBOARD = "com.talnerix.keyboardplus";
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    /**
     * Makes KEYBOARD look installed, with a launchable main activity, and sets the default input
     * method. Null leaves no default, and a "package/class" value such as KEYBOARD +
     * "/.KeyboardService" names that keyboard's service.
     */
    private void installKeyboard(String defaultInputMethod) throws Exception {
        ComponentName main = new ComponentName(KEYBOARD, KEYBOARD + ".MainActivity");
        // Adding only if absent lets one test call installKeyboard twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", defaultInputMethod);
    }

    /**
     * Reads the next started activity and so consumes it. firstApply only needs to be positive,
     * and its default of 0 means it was never written.
     */
    private void assertKeyboardStartedWithTheme(ApplyActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KEYBOARD, started.getComponent().getPackageName());
        assertEquals(app.getString(R.string.theme_id), started.getStringExtra("themeId"));
        assertTrue(started.getBooleanExtra("installed", false));
        assertEquals(app.getString(R.string.keyboard_theme_name), started.getStringExtra("theme_name"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("firstApply", 0) > 0);
    }

    @Test
    public void downloadOpensStoreOnlyWhenTheAdsCheckSaysYes() throws Exception {
        // The port comes from the configured base address, 8089 by default. The server must be up
        // before the screen starts, because the check begins at launch.
        HttpServer server = AdsServer.start(URI.create(ApiConfig.getInstance().baseUrl).getPort(), "banner");
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // No keyboard is installed in this test, so Download shows and Activate stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnActivate).getVisibility());
        try {
            // The first tap after launch, once the check the dialog started has answered.
            Await.until(() -> ShadowLog.getLogsForTag("wsasasd").stream().anyMatch(log -> log.msg.contains("onResponse")));
            activity.findViewById(R.id.btnDownload).performClick();
        } finally {
            // The server is stopped in finally, so the port is freed even if the wait times out.
            server.stop(0);
        }
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + KEYBOARD, store.getDataString());
        assertTrue(app.adManager.events.contains("Click on Download button (Dialog)"));

        // With the server gone, the next tap waits until fetchAds() returns false. Then no
        // activity starts, and the no-internet toast shows instead.
        Await.until(() -> !AppHelper.fetchAds());
        activity.findViewById(R.id.btnDownload).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.noIntenertMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultKeyboardAppliesAtOnceAndRemindsToRate() throws Exception {
        installKeyboard(KEYBOARD + "/.KeyboardService");
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // With the keyboard already the default, the screen launches it and finishes during setup,
        // with no tap.
        assertTrue(activity.isFinishing());
        assertKeyboardStartedWithTheme(activity);

        // notificationAfter(5000) idles 4900 ms expecting no notification, then 200 ms more, so
        // the reminder must appear between 4900 and 5100 ms.
        Notification reminder = Await.notificationAfter(5000);
        assertEquals("Your opinion matters!", shadowOf(reminder).getContentTitle().toString());
        // getSavedIntent is the intent that the reminder's PendingIntent wraps; it is used below
        // to open the rate screen as a tap would.
        Intent rate = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(RateScreenActivity.class.getName(), rate.getComponent().getClassName());

        RateScreenActivity screen = Robolectric.buildActivity(RateScreenActivity.class, rate).setup().get();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog dismiss listeners run through a posted message, so the looper must idle before
        // finishing can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherOrNoDefaultKeyboardShowsActivateThatAppliesLater() throws Exception {
        installKeyboard(null);
        ApplyActivity unset = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        assertEquals(View.VISIBLE, unset.findViewById(R.id.btnActivate).getVisibility());

        // A different default keyboard also gets Activate instead of Download.
        installKeyboard("com.other.keyboard/.Ime");
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnActivate).getVisibility());

        activity.findViewById(R.id.btnActivate).performClick();
        assertTrue(app.adManager.events.contains("Click on Activate button (Dialog)"));
        assertTrue(activity.isFinishing());
        // Nothing is started at the moment of the tap; the launch must come within 500 ms of
        // looper time.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertKeyboardStartedWithTheme(activity);
    }

    @Test
    public void cancelAndOutsideTapClose() {
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(app.adManager.events.contains("Click on Cancel button (Dialog)"));

        ApplyActivity other = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        // The fresh screen is not finishing before the tap, so any finishing comes from the
        // containerDialog click.
        assertFalse(other.isFinishing());
        other.findViewById(R.id.containerDialog).performClick();
        assertTrue(other.isFinishing());
    }
}
