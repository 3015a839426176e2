/*
 * Static helpers shared across screens. They store boolean flags in the default SharedPreferences,
 * post a delayed local notification that opens a given screen, and run a Retrofit check whose
 * outcome is kept in the static adsAvailable field. The notification and the check both finish
 * later on callbacks, so their effects appear only after the calling method has returned.
 */
package com.talnerix.flavorstheme.utills;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppHelper {

    /**
     * Written only by the fetchAds callbacks and read by its return. It starts false, so the first
     * call in a process returns false.
     */
    private static boolean adsAvailable = false;

    /**
     * Uses activityTitle itself as the key. apply queues the write, so it reaches disk
     * asynchronously.
     */
    public static void saveActivityFlag(Activity activity, String activityTitle, Boolean isOpened) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        e.putBoolean(activityTitle, isOpened);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(e);
    }

    /**
     * The key is agree followed by theme: theme x gives agreex, and a null theme gives agreenull
     * by string concatenation.
     */
    public static void setAgreed(Context context, String theme, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("agree" + theme, value).apply();
    }

    /**
     * Reads the same key that setAgreed writes, and returns false when it was never set.
     */
    public static boolean isAgreed(Context context, String theme) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("agree" + theme, false);
    }

    /**
     * onetimeRate is read once, when scheduling, so if it turns true during the delay the
     * notification still posts. new Handler() binds to the calling thread's looper, so this must
     * be called on a thread that has one. A null delay throws when it is unboxed.
     */
    public static void scheduleNotification(Integer delayMilis, final Activity activity, final String tittle, final String content, final Intent resultIntent, final c.a.a.a.a_2 adManager) {
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("onetimeRate", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                    NotificationManager mNotificationManager =
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

                    String channelId = "channel-01";
                    String channelName = "Channel Name";
                    // Notification channels exist from Android O on, and the channel id passed to
                    // the builder must be registered there. Creating the channel again with the
                    // same id on later calls is allowed.
                    if (Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(
                                channelId, channelName, importance);
                        mNotificationManager.createNotificationChannel(mChannel);
                    }

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(activity, channelId)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setContentTitle(tittle)
                                    .setContentText(content)
                                    .setLargeIcon(bitmap)
                                    .setAutoCancel(true);
                    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    Notification notification = mBuilder.build();

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                    // The extra is put on the caller's own Intent object, so the opened screen can
                    // tell that it was started from this notification.
                    resultIntent.putExtra("isCameFromPush", true);

                    stackBuilder.addNextIntent(resultIntent);

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent
                    // and replaces its extras with the current ones.
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(
                                    0,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 333 makes a newer reminder replace one still showing instead of
                    // stacking beside it.
                    mNotificationManager.notify(333, mBuilder.build());
                }
            }, delayMilis.intValue());
        }
    }

    // Returns the result of the previous request; the new one completes asynchronously.
    public static boolean fetchAds() {

        // Only a 200 sets the flag true, and only a transport failure sets it false. Any other
        // status leaves the previous value, so a 500 after an earlier success still reads true.
        ApiClient.getInstance().getService().getAdsItems().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    Log.d("wsasasd", "getAdsItems onResponse: " + response.message());
                    adsAvailable = true;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.d("wsasasd", "getAdsItems onFailure: " + t.getMessage());
                adsAvailable = false;
            }
        });

        return adsAvailable;
    }


}
