/*
 * Schedules a one-shot broadcast to Broadcastforcrack for an hour and minute saved in the
 * "PROJECT_NAME" preferences, then clears that saved time. The value 111 means "no time saved" for
 * both keys. Nothing is scheduled until a real pair is stored, and only a time later today is
 * scheduled.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

public class BroadcastReboote extends BroadcastReceiver {
    private SharedPreferences.Editor editor;
    long time1;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        this.editor = pref.edit();
        int selectedhour = pref.getInt("MYHOUR", 111);
        int selectedminute = pref.getInt("MYMINUTE", 111);
        if (selectedhour == 111 || selectedminute == 111) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int currenthour = now.get(Calendar.HOUR_OF_DAY);
        int currentminute = now.get(Calendar.MINUTE);
        int currentseconds = now.get(Calendar.SECOND);
        // The delay is split into hours and minutes, borrowing an hour when the target minute is
        // behind the current one. Example: now 10:50:20 and target 12:15 give myhour 2-1=1 and
        // myminute 10+15=25, so 5,100,000 ms.
        int myhour = selectedhour - currenthour;
        int myminute;
        if (currentminute > selectedminute) {
            myminute = (60 - currentminute) + selectedminute;
            myhour--;
        } else {
            myminute = selectedminute - currentminute;
        }
        int miliminute = myminute * 60 * 1000;
        int milihour = myhour * 60 * 60 * 1000;
        this.time1 = milihour + miliminute;
        // Subtracting the elapsed seconds makes the alarm land on second zero of the target
        // minute. In the example, 5,100,000 minus 20,000 gives 5,080,000 ms.
        if (selectedhour > currenthour || selectedminute > currentminute) {
            this.time1 -= currentseconds * 1000;
        }
        // A target earlier today is dropped without clearing the saved values, so they stay for a
        // later broadcast.
        if (selectedhour < currenthour || (selectedhour == currenthour && selectedminute < currentminute)) {
            return;
        }
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Broadcastforcrack.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        service.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + this.time1, pending);
        // Resetting both keys to 111 stops a later broadcast from scheduling the same time again.
        this.editor.putInt("MYHOUR", 111);
        this.editor.putInt("MYMINUTE", 111);
        this.editor.commit();
    }
}
