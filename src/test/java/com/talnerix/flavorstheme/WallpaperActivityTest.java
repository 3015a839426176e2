/*
 * Drives the wallpaper list end to end. Rows load into a two-column grid, and one tap marks one
 * wallpaper. The set button moves through its tags, ready_to_set and then ready_to_view, and
 * WallpaperManager receives the chosen image. Helpers poll with Await because rows and results
 * arrive later than the tap. The chosen image is identified by the top-left pixel of its asset.
 */
package com.talnerix.flavorstheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.screen.main.MainScreenActivity;
import com.talnerix.flavorstheme.screen.wallpapers.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * open() waits for one child view per wallpaper, which only holds if every row is laid out at this
 * fixed 360x800 dp screen size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WallpaperActivityTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    private WallpaperActivity open() throws InterruptedException {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        Await.until(() -> list.getChildCount() == app.wallpapers.size());
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this throws
     * unless open() saw every row.
     */
    private View row(WallpaperActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Counts rows whose check mark is visible; choosing a new wallpaper must leave exactly one.
     */
    private int checkedRows(WallpaperActivity activity) {
        int checked = 0;
        for (int i = 0; i < app.wallpapers.size(); i++) {
            checked += row(activity, i, R.id.checkImage).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return checked;
    }

    private void choose(WallpaperActivity activity, int position) throws InterruptedException {
        row(activity, position, R.id.wallpaper).performClick();
        Await.until(() -> row(activity, position, R.id.checkImage).getVisibility() == View.VISIBLE);
    }

    /** Sets the chosen wallpaper and returns the bitmap WallpaperManager got. */
    private Bitmap set(WallpaperActivity activity) throws InterruptedException {
        // The button's tag carries its state, and setting is only expected when the tag reads
        // ready_to_set.
        View button = activity.findViewById(R.id.btn_select_wallpaper);
        assertEquals(app.getString(R.string.ready_to_set), button.getTag());
        button.performClick();
        Await.until(() -> "Wallpaper Set Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // This is the bitmap that WallpaperManager's shadow stored for the home screen.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private int colourOf(int position) throws Exception {
        String asset = app.wallpapers.get(position).getUrl().replace("file:///android_asset/", "");
        return BitmapFactory.decodeStream(app.getAssets().open(asset)).getPixel(0, 0);
    }

    @Test
    public void showsEveryWallpaperInTwoColumns() throws Exception {
        WallpaperActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Images arrive asynchronously, so the test waits until every row's ImageView has a
        // drawable.
        Await.until(() -> {
            for (int i = 0; i < app.wallpapers.size(); i++) {
                if (((ImageView) row(activity, i, R.id.wallpaper)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Robolectric starts with an active connection, so the no-internet layout stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.noInternetLayoutId).getVisibility());
    }

    @Test
    public void offlineShowsNoInternetLayout() {
        // A null active network is what checkConnection treats as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noInternetLayoutId).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void choosesOneSetsItThenViewsWithReminder() throws Exception {
        WallpaperActivity activity = open();
        choose(activity, 2);
        choose(activity, 4);
        // Choosing position 4 after position 2 clears the first mark, leaving one.
        assertEquals(1, checkedRows(activity));
        assertEquals(app.getString(R.string.set_wallpaper), ((TextView) activity.findViewById(R.id.text_unselected_btn)).getText().toString());

        // The stored bitmap's pixel matches asset 4, the last choice, not asset 2.
        assertEquals(colourOf(4), set(activity).getPixel(0, 0));
        View button = activity.findViewById(R.id.btn_select_wallpaper);
        assertEquals(app.getString(R.string.ready_to_view), button.getTag());

        // In the ready_to_view state the button sends the user home and finishes. The reminder is
        // due at about 3 s (idled 2900 ms, then 200 ms) and opens the main screen.
        button.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        Notification reminder = Await.notificationAfter(3000);
        assertEquals("Are you ready for more?", shadowOf(reminder).getContentTitle().toString());
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void setWithNothingChosenDoesNothing() throws Exception {
        WallpaperActivity activity = open();
        // With nothing chosen, a second of looper time brings no toast and leaves the tag null.
        activity.findViewById(R.id.btn_select_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.btn_select_wallpaper).getTag());
    }

    @Test
    public void reopenedScreenSetsTheCheckedWallpaper() throws Exception {
        ActivityController<WallpaperActivity> first = Robolectric.buildActivity(WallpaperActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.list);
        Await.until(() -> list.getChildCount() == app.wallpapers.size());
        choose(first.get(), 2);
        // The first screen is torn down fully. The choice survives because selected lives on the
        // application's Wallpaper objects.
        first.pause().stop().destroy();

        WallpaperActivity activity = open();
        assertEquals(colourOf(2), set(activity).getPixel(0, 0));
        // Choosing 5 must clear the carried-over choice in the model as well as on screen.
        choose(activity, 5);
        int selected = 0;
        for (int i = 0; i < app.wallpapers.size(); i++) {
            selected += app.wallpapers.get(i).selected ? 1 : 0;
        }
        assertEquals(1, selected);
        assertEquals(1, checkedRows(activity));
    }

    @Test
    public void reloadAsksForRatingAndRatingStopsTheReminder() throws Exception {
        WallpaperActivity activity = open();
        // Reload opens the rating dialog, and its positive button opens the store page for this
        // app.
        activity.findViewById(R.id.reloadInternet).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button listeners run through a posted message, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // showViewButton puts the button in its view state without setting a wallpaper. After
        // rating, 4 s pass with no reminder, where an unrated user gets one at about 3 s.
        activity.showViewButton();
        activity.findViewById(R.id.btn_select_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void showsTheAdBannerInItsPlace() throws Exception {
        WallpaperActivity activity = open();
        ViewGroup banner = activity.findViewById(R.id.containerBanner);
        // The container has exactly one child, a_2's "Ad" view, and that view is visible through
        // all its ancestors.
        assertEquals(1, banner.getChildCount());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(banner.getChildAt(0).isShown());
    }
}
