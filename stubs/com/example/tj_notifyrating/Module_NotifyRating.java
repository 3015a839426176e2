package com.example.tj_notifyrating;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

/**
 * Stand-in for the notify-rating module, which no registry serves: it posts the rating
 * reminder, a notification that opens the given activity. a(String) names the notification
 * channel; a(delay, count, interval) posts count reminders, the first after delay ms and then one
 * every interval ms; a(title, text, icon) sets the content; a() schedules them.
 */
public class Module_NotifyRating {
    private final Context context;
    private final Class<?> activity;
    private final String packageName;
    private String channel = "rating";
    private int delay;
    private int count = 1;
    private int interval;
    private String title;
    private String text;
    private int icon;

    public Module_NotifyRating(Context context, Class<?> activity, String packageName) {
        this.context = context.getApplicationContext();
        this.activity = activity;
        this.packageName = packageName;
    }

    public void a(String channel) {
        this.channel = channel;
    }

    public void a(int delay, int count, int interval) {
        this.delay = delay;
        this.count = count;
        this.interval = interval;
    }

    public void a(String title, String text, int icon) {
        this.title = title;
        this.text = text;
        this.icon = icon;
    }

    public void a() {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < count; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    post();
                }
            }, delay + (long) i * interval);
        }
    }

    private void post() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(packageName, 1, new NotificationCompat.Builder(context, channel)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }
}
