/*
 * Checks the boot receiver. After BOOT_COMPLETED it arms the crack alarm again from the hour and
 * minute stored in the PROJECT_NAME preferences, then resets both to 111 so the next boot sets
 * nothing. An unset or past time arms nothing and is left as stored.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static apps.fortuneappsdev.crackedscreenfunnyjoke.main.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

import apps.fortuneappsdev.crackedscreenfunnyjoke.broadcast.Broadcastforcrack;

@RunWith(RobolectricTestRunner.class)
public class RebootTest {

	private final SharedPreferences prefs = app().getSharedPreferences("PROJECT_NAME", 0);

	private void bootWith(int hour, int minute) {
		// commit writes synchronously, so the values are in place when the broadcast is handled.
		prefs.edit().putInt("MYHOUR", hour).putInt("MYMINUTE", minute).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so the receiver handles the broadcast before the checks.
		idle();
	}

	@Test
	public void bootSetsTheStoredTimeAgainOnce() throws Exception {
		Calendar later = safeNow();
		// This is taken before later is moved: it is the first second of the next minute, which
		// safeNow keeps within today.
		long due = startOfMinute(later, 1);
		later.add(Calendar.MINUTE, 1);
		bootWith(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));

		ScheduledAlarm alarm = onlyAlarm();
		assertEquals(Broadcastforcrack.class.getName(), receiverOf(alarm));
		assertTrue(alarm.triggerAtTime >= due && alarm.triggerAtTime < due + 1000);
		assertEquals(111, prefs.getInt("MYHOUR", 0));
		assertEquals(111, prefs.getInt("MYMINUTE", 0));
	}

	@Test
	public void bootSetsNothingForAnUnsetOrPastTime() throws Exception {
		Calendar earlier = safeNow();
		earlier.add(Calendar.MINUTE, -1);
		bootWith(111, 111);
		// The hour is set but the minute is 111, and the next boot uses a past time. None of the
		// three boots may arm anything.
		bootWith(earlier.get(Calendar.HOUR_OF_DAY), 111);
		bootWith(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
		assertTrue(alarms().isEmpty());
		// The past time is not cleared, unlike a time that gets armed.
		assertEquals(earlier.get(Calendar.MINUTE), prefs.getInt("MYMINUTE", 0));
	}
}
