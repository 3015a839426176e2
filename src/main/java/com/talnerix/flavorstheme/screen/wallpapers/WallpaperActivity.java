/*
 * Shows the wallpapers kept on MainApplication through WallpaperAdapter and lets the user set the
 * selected one as the device wallpaper. The adapter reports taps through onWallpaperSelected,
 * which stores selectedIndex. It also calls showSetButton whenever a selected row is bound. The
 * select button's tag then decides what onClick does. In the set state, applyWallpaper loads the
 * image, and once it is set, showViewButton moves the tag to the view state. In the view state,
 * the next tap sends the user to the home screen, finishes this and the activities below it, and
 * schedules a reminder notification.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.api.ApiConfig;
import com.talnerix.flavorstheme.helper.BannerLoader;
import com.talnerix.flavorstheme.model.BannerEvent;
import com.talnerix.flavorstheme.model.Wallpaper;
import com.talnerix.flavorstheme.screen.BaseActivity;
import com.talnerix.flavorstheme.screen.RatingDialog;
import com.talnerix.flavorstheme.screen.main.MainScreenActivity;
import com.talnerix.flavorstheme.utills.AppHelper;

import java.io.IOException;
import java.util.List;

public class WallpaperActivity extends BaseActivity implements WallpaperSelectionListener {
    /**
     * Index into wallpapers of the item last reported by the adapter. It starts at 0, so the first
     * wallpaper is used until a selection is reported.
     */
    private int selectedIndex;
    protected RelativeLayout bannerContainer;
    private TextView reloadButton;
    private LinearLayout noInternetContainer;
    public WallpaperManager wallpaperManager;
    /**
     * The same list object the adapter shows and updates, taken from MainApplication, so the
     * selected flags set by taps are visible here too.
     */
    private List<Wallpaper> wallpapers;
    /**
     * Only taken from MainApplication and passed on to the adapter and to
     * AppHelper.scheduleNotification.
     */
    private c.a.a.a.a_2 adManager;
    /**
     * Its tag holds either the ready_to_set or the ready_to_view string, and onClick picks its
     * action by comparing the tag with those strings. A null tag makes taps do nothing.
     */
    private RelativeLayout selectButton;
    private TextView actionLabel;
    public WallpaperAdapter adapter;
    private RatingDialog ratingDialog;
    private BannerLoader bannerLoader;
    /**
     * Set when the view button sends the user home. onResume then opens MainScreenActivity if this
     * instance comes back to the front.
     */
    private boolean homeRequested;

    /**
     * Loads the image of wallpapers.get(selectedIndex) with Picasso and sets it as the system
     * wallpaper from the Target callbacks, because the bitmap arrives asynchronously after this
     * method has returned.
     */
    private void applyWallpaper(String url) {
        final WallpaperManager manager;
        try {
            manager = WallpaperManager.getInstance(this);
            Log.d("wqwqw", "1");
            Log.d("wqwqw", "2");

            // Picasso calls onBitmapLoaded or onBitmapFailed when the request ends, and calls
            // onPrepareLoad before fetching when the image is not already in its memory cache.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    try {
                        Log.d("wqwqw", "3");
                        // The current wallpaper is cleared only once the new bitmap is here, so a
                        // failed load keeps it.
                        manager.clear();
                        manager.setBitmap(bitmap);
                        Log.d("wqwqw", "4");
                        Toast.makeText(WallpaperActivity.this, "Wallpaper Set Successfully!", Toast.LENGTH_SHORT).show();
                        // Switching the button only after setBitmap succeeded means the view state
                        // is reached only once the wallpaper is in place.
                        showViewButton();
                    } catch (IOException e) {
                        Toast toast = Toast.makeText(WallpaperActivity.this, "Setting Wallpaper Failed!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Log.d("wqwqw", " onPrepareLoad: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("wqwqw", "6");
                    Toast toast = Toast.makeText(WallpaperActivity.this, "Setting Wallpaper Failed!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d("wqwqw", "7");

                    // Glide fetches the same URL alongside Picasso's request and sets the result
                    // directly, without clear and without switching the button.
                    Glide.with(WallpaperActivity.this).asBitmap()
                            .load(wallpapers.get(selectedIndex).getUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    try {
                                        manager.setBitmap(bitmap);

                                    } catch (IOException e) {
                                        Toast toast = Toast.makeText(WallpaperActivity.this, "Setting wallpaper Failed!", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        e.printStackTrace();

                                    }

                                }
                            });

                    Toast toast = Toast.makeText(WallpaperActivity.this, "Please wait until the wallpaper is set...", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            };
            // Only starts the request; this method returns before any of the callbacks above runs.
            Picasso.with(this).load(wallpapers.get(selectedIndex).getUrl()).into(target);
            Log.d("wqwqw", "8.0");
        } catch (Exception e) {
            Log.d("wqwqw", "8.1");

            e.printStackTrace();
        }

    }

    /**
     * The adapter's constructor may call onWallpaperSelected at once, so selectedIndex can already
     * be set when this method returns.
     */
    private void initViews() {
        this.recyclerView = findViewById(R.id.list);
        this.wallpapers = ((MainApplication) getApplication()).wallpapers;
        adManager = ((MainApplication) this.getApplication()).adManager;
        this.noInternetLayout = findViewById(R.id.noInternetLayoutId);
        this.noInternetContainer = findViewById(R.id.noInternetContainer);
        this.selectButton = findViewById(R.id.btn_select_wallpaper);
        this.actionLabel = findViewById(R.id.text_unselected_btn);
        this.reloadButton = this.noInternetLayout.findViewById(R.id.reloadInternet);
        this.bannerLoader = new BannerLoader();
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        this.reloadButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        bannerContainer = findViewById(R.id.containerBanner);
        this.adapter = new WallpaperAdapter(WallpaperActivity.this, wallpapers, adManager, WallpaperActivity.this);
        setupRecyclerView(WallpaperActivity.this, recyclerView, this.adapter, 2);
    }

    @Override
    public void showBanner(BannerEvent obj) {
        this.bannerLoader.load(this.adapter, obj.getBanner());
    }

    protected void showRatingDialog() {
        this.ratingDialog = RatingDialog.newInstance(this, ApiConfig.getInstance());
        this.ratingDialog.show(getPackageName());
    }

    @Override
    public void onWallpaperSelected(int position) {
        this.selectedIndex = position;
    }

    /**
     * Puts the button into the view state, so the next tap takes the home-screen branch of
     * onClick.
     */
    public void showViewButton() {
        this.selectButton.setTag(getString(R.string.ready_to_view));
        this.actionLabel.setText(R.string.view_wallpaper);
        this.selectButton.setBackground(getResources().getDrawable(R.drawable.view_button));
    }

    /**
     * The adapter calls this every time a selected row is bound, so it can run many times. It puts
     * the tag back to the set state, and a tap then applies the selected wallpaper again.
     */
    @Override
    public void showSetButton() {
        this.actionLabel.setText(R.string.set_wallpaper);
        this.selectButton.setBackground(getResources().getDrawable(R.drawable.select_button));
        this.actionLabel.setGravity(Gravity.CENTER);
        this.selectButton.setTag(getString(R.string.ready_to_set));
    }

    /**
     * After 3000 ms it posts a notification that opens MainScreenActivity,
     * unless "onetimeRate" is already set.
     */
    public void scheduleReturnReminder() {
        AppHelper.scheduleNotification(3000,
                this,
                "Are you ready for more?",
                "Check out other amazing wallpapers!",
                new Intent(this, MainScreenActivity.class),
                adManager);
    }

    @Override
    public void onBackPressed() {
        Log.d("wqwqw", "back");

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_wallpaper:
                if (this.selectButton.getTag() != null) {
                    if (this.selectButton.getTag().equals(getString(R.string.ready_to_set))) {
                        Log.d("wqwqw", "0.0");

                        applyWallpaper(this.wallpapers.get(this.selectedIndex).getUrl());
                        return;
                    } else if (this.selectButton.getTag().equals(getString(R.string.ready_to_view))) {
                        Log.d("wqwqw", "0.1");

                        // Opens the home screen through the MAIN action with the HOME category.
                        Intent mIntent = new Intent("android.intent.action.MAIN");
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        mIntent.addCategory("android.intent.category.HOME");
                        startActivity(mIntent);
                        // Records that the user was sent home; onResume checks this flag.
                        homeRequested = true;
                        scheduleReturnReminder();
                        // finish closes this activity, and finishAffinity also closes the
                        // activities below it in the task that share its affinity.
                        finish();
                        finishAffinity();

                        return;
                    }
                    return;
                }
                return;
            case R.id.reloadInternet:
                // A reload tap rechecks connectivity and also opens the rating dialog.
                checkConnection();
                showRatingDialog();
                return;
            default:
                return;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        Log.d("wqwqw", "onCreate");
        initViews();
        checkConnection();
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("Asdfasdf", "onDestroy " + homeRequested);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Asdfasdf", "onResume wall activity " + homeRequested);

        // Resuming with homeRequested set forwards to MainScreenActivity; this activity is not
        // finished here and stays beneath it.
        if (homeRequested) {
            Intent intent = new Intent(this, MainScreenActivity.class);
            startActivity(intent);
        }
    }
}
