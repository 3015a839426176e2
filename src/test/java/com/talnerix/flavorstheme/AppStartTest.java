/*
 * Follows the manifest's launcher rather than a named class and drives the splash until it hides.
 * It then checks that the four logo texts appeared in order, that the progress bar has a drawable
 * and that the main screen shows.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.keyboard.plus.designer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the app as its host does: the manifest's launcher activity in MainApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashStagesThenMainScreen() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name from the launch intent is loaded by reflection; the cast is unchecked,
        // hence the suppression.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView text = activity.findViewById(R.id.textLogo);
        View splash = activity.findViewById(R.id.splashContainer);
        List<String> stages = new ArrayList<>();
        Await.until(() -> {
            String shown = text.getText().toString();
            // Polling may see one text many times, so only changes are recorded. A text shown too
            // briefly for any poll to catch would be missing and fail the list comparison.
            if (stages.isEmpty() || !stages.get(stages.size() - 1).equals(shown)) {
                stages.add(shown);
            }
            return splash.getVisibility() == View.GONE;
        });
        assertEquals(Arrays.asList(app.getString(R.string.text1_logo), app.getString(R.string.text2_logo),
                app.getString(R.string.text3_logo), app.getString(R.string.text4_logo)), stages);
        assertNotNull(((ProgressBar) activity.findViewById(R.id.progressBar)).getProgressDrawable());
        // isShown is true only if the button and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.btnWallpapers).isShown());
    }
}
