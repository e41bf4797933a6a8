/*
 * When its broadcast arrives, shows a full-screen translucent overlay with a cracked-glass image,
 * a glass-breaking sound and a short vibration. The image resource comes from the "MYCRACK"
 * preference and falls back to cracke1. MainActivity.setSchedule is set to true once the view is
 * added. The overlay view, its image and the window manager are held in public static fields, so
 * they stay reachable after onReceive returns.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;
import apps.fortuneappsdev.crackedscreenfunnyjoke.main.MainActivity;

@SuppressLint({"InflateParams"})
public class Broadcastforcrack extends BroadcastReceiver {
    public static ImageView imageView;
    public static View mainView;
    public static WindowManager windowManager;
    Context con;
    private LayoutInflater inflator;
    WindowManager.LayoutParams layoutParams;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.con = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = this.inflator.inflate(R.layout.transsparent, null);
        // MATCH_PARENT in both directions with TYPE_SYSTEM_OVERLAY and FLAG_LAYOUT_IN_SCREEN spans
        // the whole screen. FLAG_NOT_FOCUSABLE keeps key input going to the window beneath.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity with x and y at zero pins the overlay to the screen origin, so the
        // full-size view lines up exactly with the display.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        imageView = (ImageView) mainView.findViewById(R.id.zombieview);
        SharedPreferences pref = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        int crackimg = pref.getInt("MYCRACK", R.drawable.cracke1);
        imageView.setBackgroundResource(crackimg);
        // Each broadcast inflates and adds a new view and overwrites the static mainView with it.
        windowManager.addView(mainView, this.layoutParams);
        MainActivity.setSchedule = true;
        // The sound plays once per broadcast, and its player is released once it has played.
        MediaPlayer player = MediaPlayer.create(this.con, R.raw.broken_glass);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The 300 ms vibration starts right after the sound, so the two run together.
        v.vibrate(300);
    }
}
