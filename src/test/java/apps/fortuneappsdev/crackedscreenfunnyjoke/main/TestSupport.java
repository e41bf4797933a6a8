/*
 * Helpers shared by the main-screen tests, all working on the single Robolectric application of
 * the running test. They launch MainActivity from the manifest, send taps, arm and fire the prank,
 * and read alarms, overlays and drawable ids through Robolectric shadows. They also run the main
 * looper so posted work finishes. safeNow and startOfMinute pin down times so that checks near a
 * minute or day boundary do not flake.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

/** What the tests do as a user does: launch the app, touch its views, fire its alarm. */
final class TestSupport {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Static state of the app lives on between tests of one class; the host also plays the sound. */
	static void reset() {
		// Both are static fields of MainActivity, and Robolectric does not reset static fields
		// between tests.
		MainActivity.setSchedule = false;
		MainActivity.crackopen = false;
		// Robolectric's media player only accepts data sources it has media info for. This
		// registers the app's broken_glass sound with a 200 ms length and no preparation delay, so
		// the prank's player can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app().getPackageName() + "/" + R.raw.broken_glass), new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Starts the launcher entry of the manifest, as the launcher does. */
	static ActivityController<MainActivity> launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// Fails early if the manifest's launcher is no longer MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static void touch(View view) {
		// Sends a down and then an up at the view's top-left corner, the pair of events a tap
		// makes.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static void chooseCrack(MainActivity activity, int row) {
		touch(activity.findViewById(R.id.chooseScreen));
		touch(activity.findViewById(row));
	}

	/** Chooses Spider Web, starts the 15-second prank and lets its alarm fire; returns the players made. */
	static List<ShadowMediaPlayer> armAndFire(MainActivity activity) throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener must be set before the alarm fires, since it only sees players created
		// after it is set.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		chooseCrack(activity, R.id.cr2);
		// Selects schedule mode, whose default delay is the 15-second one.
		activity.findViewById(R.id.txt_schedule_blank).performClick();
		activity.findViewById(R.id.img_set).performClick();
		// Sends the alarm's PendingIntent at once instead of waiting out the delay.
		fire(onlyAlarm());
		return players;
	}

	/** The crack overlays the prank has put on the screen. */
	static List<View> overlays() {
		WindowManager windowManager = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		List<View> overlays = new ArrayList<>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
			// Only the crack overlay contains a zombieview, which tells it apart from other
			// windows such as dialogs.
			if (view.findViewById(R.id.zombieview) != null) {
				overlays.add(view);
			}
		}
		return overlays;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int imageOf(Activity activity, int id) {
		return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
	}

	static int resourceOf(Drawable drawable) {
		// Returns the resource id the drawable was loaded from, so tests can compare images by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	static ScheduledAlarm onlyAlarm() {
		List<ScheduledAlarm> alarms = alarms();
		// Fails unless exactly one alarm is set.
		assertEquals(1, alarms.size());
		return alarms.get(0);
	}

	static String receiverOf(ScheduledAlarm alarm) {
		// The intent saved in the PendingIntent names the receiver class that will get the alarm.
		return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
	}

	static void fire(ScheduledAlarm alarm) throws Exception {
		// send delivers the broadcast, and idle then runs the receiver on the main looper.
		alarm.operation.send();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, if need be, until one minute either side of now is today and the minute will not turn soon. */
	static Calendar safeNow() throws InterruptedException {
		// Polls once a second until two things hold. The second must be under 50, leaving ten
		// seconds before the minute turns. The minute of day must be neither 0 nor 1439, so one
		// minute back and one minute ahead both stay today. At 23:59:10 it waits through 00:00 and
		// returns at 00:01:00, so the longest wait is about two minutes.
		while (true) {
			Calendar now = Calendar.getInstance();
			int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			if (now.get(Calendar.SECOND) < 50 && minuteOfDay > 0 && minuteOfDay < 24 * 60 - 1) {
				return now;
			}
			Thread.sleep(1000);
		}
	}

	/** The start of the given minute today, in milliseconds. */
	static long startOfMinute(Calendar now, int minutesAhead) {
		// Seconds and milliseconds are zeroed before the minutes are added, so 10:30:42.500 with
		// one minute ahead gives 10:31:00.000. Calendar.add rolls over into the next hour or day
		// as needed.
		Calendar c = (Calendar) now.clone();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MINUTE, minutesAhead);
		return c.getTimeInMillis();
	}
}
