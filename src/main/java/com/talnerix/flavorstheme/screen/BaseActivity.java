/*
 * Gives list screens a grid setup and an online check that swaps the list for the no-internet
 * layout. Every start also requests a banner, which subclasses receive through showBanner.
 */
package com.talnerix.flavorstheme.screen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnerix.flavorstheme.MainApplication;
import com.talnerix.flavorstheme.model.BannerEvent;

/**
 * A list screen that shows a no-internet layout in place of its list while offline, and gets the
 * ad manager's banner each time it is shown.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected View noInternetLayout;

    /**
     * Sets up the view passed in, not the recyclerView field; a subclass must still assign the
     * field before calling checkConnection.
     */
    protected void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int columns) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        recyclerView.setAdapter(adapter);
    }

    protected void checkConnection() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network (null) counts as offline.
        boolean online = network != null && network.isConnected();
        noInternetLayout.setVisibility(online ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(online ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // showBanner is empty here, so the banner appears only where a subclass overrides it.
        showBanner(new BannerEvent(((MainApplication) getApplication()).adManager.getBanner(this)));
    }

    public void showBanner(BannerEvent event) {
    }
}
