/*
 * Drives MainActivity as a user would, through TestSupport, and checks the main screen. It covers
 * the labels, the clock fields filled from the current time, the banner area, a launch counter
 * kept in default preferences, interstitial loads counted from the ad log, the crack chooser that
 * stores its choice, and the instructions dialog. reset runs before each test so static flags from
 * an earlier test do not carry over.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static apps.fortuneappsdev.crackedscreenfunnyjoke.main.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		reset();
	}

	/**
	 * Counts log lines under the FacebookAds tag that begin with "No interstitial ad". Each marks
	 * one interstitial request that came back empty, so the total is the number of loads tried.
	 */
	private static int interstitialsLoaded() {
		int loads = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookAds")) {
			loads += item.msg.startsWith("No interstitial ad") ? 1 : 0;
		}
		return loads;
	}

	@Test
	public void launchShowsTheMainScreen() throws Exception {
		// The time is taken before launch and at least ten seconds before the next minute, so the
		// fields the activity fills at launch show the same time.
		Calendar now = safeNow();
		MainActivity activity = launch().get();

		assertEquals("Cracked Screen Prank", text(activity, R.id.txt_title));
		assertEquals("Choose Crack Screen", text(activity, R.id.choosescreentxt));
		assertEquals("Instructions", text(activity, R.id.txt_instruction));
		assertEquals("Schedule", text(activity, R.id.txt_schedule));
		assertEquals("Set Time", text(activity, R.id.txt_settime));
		int hour = now.get(Calendar.HOUR);
		// The hour field uses the 12-hour clock, two digits wide, with 0 shown as 12. At 00:07,
		// HOUR is 0 and the field reads "12". At 15:07 it reads "03".
		assertEquals(String.format("%02d", hour == 0 ? 12 : hour), text(activity, R.id.edit_txt_hr));
		assertEquals(String.format("%02d", now.get(Calendar.MINUTE)), text(activity, R.id.edit_txt_min));
		assertEquals(now.get(Calendar.AM_PM) == Calendar.PM ? "PM" : "AM", text(activity, R.id.txt_ampm));
		assertEquals(R.drawable.start, imageOf(activity, R.id.img_set));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_option).getVisibility());
		assertEquals("Press \"Instructions\" button to understand the prank!", ShadowToast.getTextOfLatestToast());

		// The Facebook banner reports no ad, so the AdMob banner takes the banner area.
		LinearLayout banner = activity.findViewById(R.id.banner);
		// Exactly one view fills the banner, and it is the com.google.android.gms AdView.
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
		assertFalse(ShadowLog.getLogsForTag("MobileAppTracker").isEmpty());
		// FIFTHID counts launches, so one launch leaves it at 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("FIFTHID", 0));
		assertEquals(1, interstitialsLoaded());
	}

	@Test
	public void interstitialLoadsOnLaunchesOneAndFourOnly() {
		// Preferences persist across the four launches within this one test, so the counter climbs
		// 1, 2, 3, 4. The expected loads show an interstitial requested on the first and fourth
		// launch and not on the second or third.
		int[] loadedAfter = new int[4];
		for (int i = 0; i < 4; i++) {
			// Each launch is torn down fully before the next, so only one activity is alive at a
			// time.
			launch().pause().stop().destroy();
			loadedAfter[i] = interstitialsLoaded();
		}
		assertArrayEquals(new int[] { 1, 1, 1, 2 }, loadedAfter);
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app()).getInt("FIFTHID", 0));
	}

	@Test
	public void choosingACrackStoresItAndClosesTheList() {
		MainActivity activity = launch().get();
		View list = activity.findViewById(R.id.crackDialog);
		touch(activity.findViewById(R.id.chooseScreen));
		assertEquals(View.VISIBLE, list.getVisibility());
		// While the list is open the start button is disabled, and choosing a crack closes the
		// list and enables the button again.
		assertFalse(activity.findViewById(R.id.img_set).isEnabled());

		touch(activity.findViewById(R.id.cr3));
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(activity.findViewById(R.id.img_set).isEnabled());
		assertEquals("Bullet Hole", text(activity, R.id.choosescreentxt));
		ImageView thumbnail = activity.findViewById(R.id.crIMG);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		// Row cr3 shows the thumbnail cracke3 but stores image3 under MYCRACK in the PROJECT_NAME
		// preferences, with its label under MYTXT.
		assertEquals(R.drawable.cracke3, resourceOf(thumbnail.getDrawable()));
		SharedPreferences prefs = activity.getSharedPreferences("PROJECT_NAME", 0);
		assertEquals(R.drawable.image3, prefs.getInt("MYCRACK", 0));
		assertEquals("Bullet Hole", prefs.getString("MYTXT", null));

		// A second tap opens the list, a third closes it and keeps the choice.
		touch(activity.findViewById(R.id.chooseScreen));
		assertEquals(View.VISIBLE, list.getVisibility());
		touch(activity.findViewById(R.id.chooseScreen));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("Bullet Hole", text(activity, R.id.choosescreentxt));
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
	}

	@Test
	public void instructionsShowTheDialogWithOk() {
		MainActivity activity = launch().get();
		touch(activity.findViewById(R.id.txt_instruction));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
		assertEquals("Instructions", shadow.getTitle().toString());
		assertTrue(shadow.getMessage().toString().contains("Choose one of the crack screens"));
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK button dismisses the dialog through a message on the main looper, so the looper
		// is run before checking that the dialog has closed.
		idle();
		assertFalse(dialog.isShowing());
	}
}
