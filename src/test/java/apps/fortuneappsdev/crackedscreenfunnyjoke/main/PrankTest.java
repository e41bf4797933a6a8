/*
 * Walks through arming the prank. It covers picking a crack, choosing a fixed delay or a clock
 * time, the input checks on the hour and minute fields as text is typed, the steppers and the
 * AM/PM label, and what firing and stopping do. Each test starts from reset, a time from safeNow
 * that keeps clear of the minute turning, and a newly launched MainActivity. Its controller is
 * kept so the lifecycle can be driven again. Alarms are read from Robolectric's AlarmManager
 * shadow and fired by hand.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static apps.fortuneappsdev.crackedscreenfunnyjoke.main.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;
import apps.fortuneappsdev.crackedscreenfunnyjoke.broadcast.Broadcastforcrack;

@RunWith(RobolectricTestRunner.class)
public class PrankTest {

	/**
	 * The controller is kept so that stopRemovesTheOverlayAndResetsTheChooser can take the same
	 * activity through pause and stop and back to resume.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Calendar now;

	@Before
	public void setUp() throws Exception {
		reset();
		now = safeNow();
		controller = launch();
		activity = controller.get();
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so this also checks that the
		// view has one.
		assertTrue(activity.findViewById(id).performClick());
	}

	private EditText field(int id) {
		return activity.findViewById(id);
	}

	/** Types the time of day given in 24-hour form into the set-time controls, as a user does. */
	private void enterTime(int hourOfDay, int minute) {
		// Converts 24-hour time to 12-hour form. For example, 13:05 gives "01", "05" and PM, and
		// 0:30 gives "12", "30" and AM. The AM/PM label is tapped only when it shows the wrong
		// half, since each tap flips it.
		int hour = hourOfDay % 12;
		field(R.id.edit_txt_hr).setText(String.format("%02d", hour == 0 ? 12 : hour));
		field(R.id.edit_txt_min).setText(String.format("%02d", minute));
		if (!text(activity, R.id.txt_ampm).equals(hourOfDay < 12 ? "AM" : "PM")) {
			click(R.id.txt_ampm);
		}
	}

	@Test
	public void scheduleStartsThePrankAfterTheChosenDelay() {
		chooseCrack(activity, R.id.cr2);
		click(R.id.txt_schedule_blank);
		assertTrue(((CheckBox) activity.findViewById(R.id.chk_schedule)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.chk_settime)).isChecked());
		// Schedule mode starts with the 15-second option highlighted.
		assertEquals(R.drawable.schedule_button_hover, resourceOf(activity.findViewById(R.id.rl_fifteensec).getBackground()));

		click(R.id.rl_onemin);
		click(R.id.rl_twomin);
		// Only the last delay chosen stays highlighted.
		assertEquals(R.drawable.schedule_button, resourceOf(activity.findViewById(R.id.rl_onemin).getBackground()));
		assertEquals(R.drawable.schedule_button_hover, resourceOf(activity.findViewById(R.id.rl_twomin).getBackground()));

		long before = System.currentTimeMillis();
		click(R.id.img_set);
		long after = System.currentTimeMillis();
		ScheduledAlarm alarm = onlyAlarm();
		assertEquals(Broadcastforcrack.class.getName(), receiverOf(alarm));
		// Two minutes is 120000 ms. The window from before to after the click covers whenever the
		// app read the clock.
		assertTrue(alarm.triggerAtTime >= before + 120000 && alarm.triggerAtTime <= after + 120000);
		assertEquals("Prank will start in 2 minutes from now!", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.stop, imageOf(activity, R.id.img_set));
		// Once the prank is armed, the chooser is disabled and the start button shows stop.
		assertFalse(activity.findViewById(R.id.chooseScreen).isEnabled());
	}

	@Test
	public void setTimeStartsThePrankAtTheClockTime() throws Exception {
		chooseCrack(activity, R.id.cr1);
		// The steppers, a typed minute and an emptied hour field, refilled on touch.
		click(R.id.img_plushr);
		// Plus then minus on the hour brings it back to where it was, so the target stays the
		// current time.
		click(R.id.img_minushr);
		field(R.id.edit_txt_min).setText("");
		// append types the minute without zero padding, as a user might, and goes through the
		// field's input check.
		field(R.id.edit_txt_min).append(String.valueOf(now.get(Calendar.MINUTE)));
		String hour = text(activity, R.id.edit_txt_hr);
		field(R.id.edit_txt_hr).setText("");
		// Touching the hour row refills an emptied hour field with the value it had before.
		touch(activity.findViewById(R.id.rl_hr));
		assertEquals(hour, text(activity, R.id.edit_txt_hr));

		long before = System.currentTimeMillis();
		click(R.id.img_set);
		ScheduledAlarm alarm = onlyAlarm();
		assertEquals(Broadcastforcrack.class.getName(), receiverOf(alarm));
		// The current minute counts as due now. The trigger falls between the click and this
		// check, not at the start of the minute.
		assertTrue(alarm.triggerAtTime >= before && alarm.triggerAtTime <= System.currentTimeMillis());
		assertEquals("Prank will start in 0 hours & 0 minutes from now!", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = activity.getSharedPreferences("PROJECT_NAME", 0);
		// The time is stored in 24-hour form under MYHOUR and MYMINUTE, and 111 is only the
		// default read when a key is missing.
		assertEquals(now.get(Calendar.HOUR_OF_DAY), prefs.getInt("MYHOUR", 111));
		assertEquals(now.get(Calendar.MINUTE), prefs.getInt("MYMINUTE", 111));
	}

	@Test
	public void clockTimeBecomesTheDelayAndAPastTimeIsRefused() throws Exception {
		chooseCrack(activity, R.id.cr1);
		Calendar past = (Calendar) now.clone();
		past.add(Calendar.MINUTE, -1);
		// One minute back is still today, because safeNow keeps the current minute away from
		// 00:00.
		enterTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
		click(R.id.img_set);
		assertTrue(alarms().isEmpty());
		assertEquals("The time you have entered has already passed the current time.", ShadowToast.getTextOfLatestToast());
		// A refused time leaves the stored hour at 111.
		assertEquals(111, activity.getSharedPreferences("PROJECT_NAME", 0).getInt("MYHOUR", 0));

		// An hour and a minute ahead, or the current minute itself when that is past midnight.
		int ahead = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 61 < 24 * 60 ? 61 : 0;
		// ahead is 61 minutes when that still falls today, and otherwise 0, meaning the current
		// minute. At 10:30 the minute of day is 630, and 630 + 61 = 691 is under 1440, so 11:31 is
		// entered. At 23:20, 1400 + 61 = 1461, so the current time is entered instead, because a
		// time past midnight reads as an earlier time of day and would be refused like the one
		// above.
		Calendar later = (Calendar) now.clone();
		later.add(Calendar.MINUTE, ahead);
		enterTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
		long before = System.currentTimeMillis();
		click(R.id.img_set);
		// A future minute is due at its first second, so 11:31 must trigger within a second of
		// 11:31:00. The current minute is due at once, from the click onward. The toast splits
		// ahead into hours and minutes, so 61 gives 1 hours & 1 minutes.
		long due = ahead == 0 ? before : startOfMinute(now, ahead);
		assertTrue(onlyAlarm().triggerAtTime >= due && onlyAlarm().triggerAtTime < due + 1000);
		assertEquals("Prank will start in " + ahead / 60 + " hours & " + ahead % 60 + " minutes from now!",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timeFieldsKeepOnlyHoursAndMinutesInRange() {
		EditText hour = field(R.id.edit_txt_hr);
		hour.setText("");
		// The leading "0" is not kept and "1" is. Then "3" is dropped because 13 is out of range,
		// "2" builds 12, and "5" is dropped because 125 is out of range.
		for (String typed : new String[] { "0", "1", "3", "2", "5" }) {
			hour.append(typed);
		}
		assertEquals("12", hour.getText().toString());
		// A digit typed before the others is checked where it lands: "2" before "1" makes 21.
		hour.setText("1");
		hour.getText().insert(0, "2");
		// "21" is over 12, so the insert is dropped.
		assertEquals("1", hour.getText().toString());
		EditText minute = field(R.id.edit_txt_min);
		minute.setText("");
		for (String typed : new String[] { "x", "6", "0" }) {
			minute.append(typed);
		}
		// "x" is not a digit and "60" is past 59, so only "6" stays.
		assertEquals("6", minute.getText().toString());
		minute.setText("5");
		minute.append("9");
		minute.append("-");
		// "59" is in range, and "-" is not a digit, so it is dropped.
		assertEquals("59", minute.getText().toString());
	}

	@Test
	public void steppersWrapAndFlipAmPm() {
		field(R.id.edit_txt_hr).setText("11");
		field(R.id.edit_txt_min).setText("59");
		if (!text(activity, R.id.txt_ampm).equals("AM")) {
			click(R.id.txt_ampm);
		}
		List<String> seen = new ArrayList<>();
		for (int id : new int[] { R.id.img_plushr, R.id.img_plushr, R.id.img_minushr, R.id.img_minushr,
				R.id.img_plusmin, R.id.img_minusmin }) {
			click(id);
			seen.add(text(activity, R.id.edit_txt_hr) + ":" + text(activity, R.id.edit_txt_min) + " " + text(activity, R.id.txt_ampm));
		}
		// Starting from 11:59 AM, plus moves 11 to 12 and flips to PM. Plus again wraps 12 to 01
		// with no flip. Minus goes back to 12, and minus again moves 12 to 11 and flips back to
		// AM. The minute wraps from 59 to 00 and from 00 to 59 without moving the hour.
		assertEquals(List.of("12:59 PM", "01:59 PM", "12:59 PM", "11:59 AM", "11:00 AM", "11:59 AM"), seen);
	}

	@Test
	public void startWithNoCrackChosenArmsNothing() {
		click(R.id.img_set);
		// With no crack chosen, nothing is armed and the button stays on start.
		assertEquals("Choose one of the Crack Screen first to proceed further!", ShadowToast.getTextOfLatestToast());
		assertTrue(alarms().isEmpty());
		assertEquals(R.drawable.start, imageOf(activity, R.id.img_set));
	}

	@Test
	public void firedPrankShowsTheCrackWithSoundAndVibration() throws Exception {
		// The returned list holds every media player created while the prank fired.
		List<ShadowMediaPlayer> players = armAndFire(activity);

		assertTrue(MainActivity.setSchedule);
		assertEquals(1, overlays().size());
		ImageView crack = overlays().get(0).findViewById(R.id.zombieview);
		// The overlay shows image2, the image stored for row cr2.
		assertEquals(R.drawable.image2, resourceOf(crack.getBackground()));
		long started = players.stream().filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).count();
		assertEquals(1, started);
		// The shadow vibrator records the last duration requested, which is 300 ms here.
		assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void stopRemovesTheOverlayAndResetsTheChooser() throws Exception {
		armAndFire(activity);
		// The user comes back to the app while the prank is on.
		controller.pause().stop().restart().start().resume();
		// After a full pause, stop, restart and resume, as when a user leaves and comes back, the
		// screen must show the armed prank again.
		assertEquals(R.drawable.stop, imageOf(activity, R.id.img_set));
		assertEquals("Spider Web", text(activity, R.id.choosescreentxt));
		assertEquals(R.drawable.cracke2, imageOf(activity, R.id.crIMG));
		assertFalse(activity.findViewById(R.id.chooseScreen).isEnabled());

		// The button now acts as stop. It removes the overlay, clears the flag and returns the
		// chooser to its empty state.
		click(R.id.img_set);
		assertTrue(overlays().isEmpty());
		assertFalse(MainActivity.setSchedule);
		assertEquals(R.drawable.start, imageOf(activity, R.id.img_set));
		assertEquals("Choose Crack Screen", text(activity, R.id.choosescreentxt));
		assertEquals(View.GONE, activity.findViewById(R.id.crIMG).getVisibility());
		assertTrue(activity.findViewById(R.id.chooseScreen).isEnabled());
	}
}
