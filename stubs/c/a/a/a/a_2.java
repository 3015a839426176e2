package c.a.a.a;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's manager (ad services are not rebuilt): it keeps the events logged to
 * it and hands out a placeholder banner, a solid block with the word "Ad".
 */
public class a_2 {
    public final List<String> events = new ArrayList<>();

    public void logEvent(String event) {
        events.add(event);
        Log.i("a_2", "event: " + event);
    }

    public View getBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        return banner;
    }
}
