/*
 * Checks what leads off the main screen. It covers the options menu's four rows and the intents
 * they start, the fallbacks used when only a web browser can take those intents, and the exit
 * dialog that Back opens with nine other apps. In that dialog, Cancel keeps the app open, and Exit
 * stops a running prank and finishes the activity. Each test launches a new MainActivity after
 * reset.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static apps.fortuneappsdev.crackedscreenfunnyjoke.main.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

@RunWith(RobolectricTestRunner.class)
public class MenuAndExitTest {

	/**
	 * The app's own package, which the rate and share links are built from.
	 */
	private static final String PACKAGE = "apps.fortuneappsdev.crackedscreenfunnyjoke";

	private MainActivity activity;

	@Before
	public void setUp() {
		reset();
		activity = launch().get();
	}

	/** Opens the options menu and taps each of its rows; returns the intents started. */
	private List<Intent> tapEveryMenuRow(List<String> texts, List<Integer> icons) {
		// After this click, the menu is the dialog that getLatestDialog returns, since it was
		// shown most recently.
		activity.findViewById(R.id.img_option).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		ListView list = menu.findViewById(R.id.menu_listview);
		List<Intent> started = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter inflate a new row, so the text and icon come
			// from this position alone.
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.txt)).getText().toString());
			icons.add(resourceOf(((ImageView) row.findViewById(R.id.img)).getDrawable()));
			list.performItemClick(row, i, i);
			// getNextStartedActivity removes the intent it returns, so each row's intent is read
			// once and in order. It returns null when a row starts nothing.
			started.add(shadowOf(activity).getNextStartedActivity());
		}
		menu.findViewById(R.id.img_cancel_popup).performClick();
		idle();
		assertFalse(menu.isShowing());
		return started;
	}

	@Test
	public void optionsMenuRowsSendTheirIntents() {
		List<String> texts = new ArrayList<>();
		List<Integer> icons = new ArrayList<>();
		List<Intent> started = tapEveryMenuRow(texts, icons);

		// The rows in order are Rate Us, More Apps, Share and Feedback, and started is indexed the
		// same way below.
		assertEquals(Arrays.asList("Rate Us", "More Apps", "Share", "Feedback"), texts);
		assertEquals(Arrays.asList(R.drawable.menu_rate, R.drawable.menu_more_apps, R.drawable.menu_share,
				R.drawable.menu_feedback), icons);
		assertEquals("market://details?id=" + PACKAGE, started.get(0).getDataString());
		assertEquals("market://search?q=pub:\"Fortune Apps Dev\"", started.get(1).getDataString());
		// Share and Feedback each start a chooser that wraps the real intent, so the inner intent
		// is read from EXTRA_INTENT.
		Intent share = started.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, started.get(2).getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=" + PACKAGE));
		Intent mail = started.get(3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, started.get(3).getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "feedback@fortuneappsdev.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void withNoStoreAppLinksFallBackToTheWeb() {
		// Only a web browser is installed: store links and mail choosers have no taker.
		shadowOf(app()).checkActivities(true);
		// With checkActivities on, startActivity throws ActivityNotFoundException for any intent
		// that no installed activity resolves. That is what drives the app onto its fallback
		// paths.
		ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		packageManager.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		// Only VIEW intents with http or https data resolve, so market links and mail have nowhere
		// to go.
		packageManager.addIntentFilterForActivity(browser, web);

		activity.findViewById(R.id.img_option).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.menu_listview);
		// Rows are clicked by position with no view. Share, at position 2, is not tapped.
		list.performItemClick(null, 0, 0);
		assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE,
				shadowOf(activity).getNextStartedActivity().getDataString());
		list.performItemClick(null, 1, 1);
		// More Apps falls back to an https developer page.
		assertEquals("https://play.google.com/store/apps/developer?id=Fortune Apps Dev",
				shadowOf(activity).getNextStartedActivity().getDataString());
		list.performItemClick(null, 3, 3);
		// No mail app can take Feedback, so nothing is started and a toast appears instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		// Slot 1 of the exit dialog goes through AnimatedAlertDialog.openStorePage. Its market
		// intent also fails here, so it falls back to the web page of that app. The id ll_image_1
		// is taken from the dialog library's R.
		ShadowDialog.getLatestDialog().findViewById(apps.fortuneappsdev.alertdialog.R.id.ll_image_1).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=apps.fortuneappsdev.bugsprankfunnyjoke",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backShowsOtherAppsAndExitClearsThePrankAndCloses() throws Exception {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		List<String> names = new ArrayList<>();
		// The slots are read in order 0 to 8. All nine are filled, so no slot is hidden.
		for (int id : new int[] { R.id.tv_name_0, R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4,
				R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8 }) {
			names.add(((TextView) dialog.findViewById(id)).getText().toString());
		}
		assertEquals(Arrays.asList("Egg Toss", "BugsPrank", "ThunderBolt", "LaserSword", "ZombiePrank",
				"RainPrank", "3DRingtones", "Binoculars", "SpiderPrank"), names);
		assertEquals(R.drawable.easter_egg, resourceOf(((ImageView) dialog.findViewById(R.id.iv_image_0)).getDrawable()));

		// Without checkActivities the market link succeeds, so the store app intent is the one
		// recorded.
		dialog.findViewById(R.id.ll_image_4).performClick();
		assertEquals("market://details?id=apps.fortuneappsdev.zombieprankfunnyjoke",
				shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.btn_cancel).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog, and the activity keeps running.
		assertFalse(activity.isFinishing());

		// A prank is fired so that Exit has an overlay to remove.
		armAndFire(activity);
		assertEquals(1, overlays().size());
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
		idle();
		// Exit clears the static schedule flag, removes the crack overlay and resets the start
		// button before the activity finishes.
		assertFalse(MainActivity.setSchedule);
		assertTrue(overlays().isEmpty());
		assertEquals(R.drawable.start, imageOf(activity, R.id.img_set));
		assertTrue(activity.isFinishing());
	}
}
