/*
 * Checks that AppHelper's flags are written to the default shared preferences under the expected
 * keys and read back correctly.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.talnerix.flavorstheme.utills.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void storesAndReadsPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // saveActivityFlag uses the given name itself as the key.
        AppHelper.saveActivityFlag(activity, "WallpaperActivity", true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("WallpaperActivity", false));

        AppHelper.setAgreed(activity, "dark", true);
        assertTrue(AppHelper.isAgreed(activity, "dark"));
        // setAgreed prefixes the name with "agree", so "dark" is stored as "agreedark".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("agreedark", false));
        // A name that was never set reads as false.
        assertFalse(AppHelper.isAgreed(activity, "light"));
    }
}
