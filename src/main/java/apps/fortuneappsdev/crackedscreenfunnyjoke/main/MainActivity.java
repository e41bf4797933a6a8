/*
 * Drives the single screen of a screen-crack prank: the user picks one of five crack images, then
 * either a countdown (15 s to 1 h) or a clock time, and start arms an AlarmManager broadcast to
 * Broadcastforcrack and moves the task to the back. The crack choice and the scheduled time go
 * into the private "PROJECT_NAME" preferences through one shared editor, while a launch counter in
 * the default preferences decides when an interstitial loads. The mode checkboxes, enaDish and
 * layputenable switch which group of time controls is enabled, and the static setSchedule flag
 * decides whether the start button starts or stops. Banner, interstitial and analytics calls are
 * driven from the lifecycle methods.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.fortuneappsdev.alertdialog.AnimatedAlertDialog;
import apps.fortuneappsdev.alertdialog.AnimatedAppInfo;
import apps.fortuneappsdev.crackedscreenfunnyjoke.R;
import apps.fortuneappsdev.crackedscreenfunnyjoke.adapter.Menu_ListAdapter;
import apps.fortuneappsdev.crackedscreenfunnyjoke.broadcast.Broadcastforcrack;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the listener for its own clicks, touches, focus changes, menu list items and the
 * Facebook interstitial, so each callback dispatches on the view id. The instruction button, crack
 * chooser, crack rows and hour/minute rows use touch handling so that press and release can
 * recolor them separately.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnTouchListener, InterstitialAdListener {

	/**
	 * The eight countdown rows plus the hour and minute rows; chooseScreen opens crackDialog, the
	 * crack picker overlay.
	 */
	private RelativeLayout rl_fifteensec, rl_thirtysec, rl_onemin, rl_twomin,
			rl_fivemin, rl_tenmin, rl_thirtymin, rl_onehr, rl_hr, rl_min,
			chooseScreen, crackDialog;

	/**
	 * Each countdown label is a pair of stacked TextViews, and the names are crossed with the
	 * layout ids (txt_fifth_sec holds txt_fifteensec_shadow, txt_fifth_sec_shedow holds
	 * txt_fifteensec), except for five minutes, where the names match the ids.
	 */
	private TextView txt_title, txt_shedowtitle, txt_fifth_sec,
			txt_thir_sec, txt_one_min, txt_two_min, txt_five_min, txt_ten_min,
			txt_thir_min, txt_one_hr, txt_fifth_sec_shedow, txt_thir_sec_shedow,
			txt_one_min_shedow, txt_two_min_shedow, txt_five_min_shedow,
			txt_ten_min_shedow, txt_thir_min_shedow, txt_one_hr_shedow,
			txt_hr_shedow, txt_min_shedow, txt_ampm, txt_ampm_shedow, crTxt1,
			crTxt2, crTxt3, crTxt4, crTxt5;

	private ImageView img_plushr, img_plusmin, img_minushr, img_minusmin,
			img_option, crIMG, errow;
	private CheckBox chk_schedule, chk_settime;
	/**
	 * cr1 to cr5 are the rows of the crack picker; footer hosts the banner.
	 */
	private LinearLayout cr1, cr2, cr3, cr4, cr5, footer;

	/**
	 * Refreshed from Calendar.getInstance in onStart and setschedule; the clock fields are read
	 * straight after and not kept.
	 */
	Calendar now;
	/**
	 * Static, so its value outlives this activity instance; when true the start button acts as
	 * stop and onResume shows the saved crack instead of the chooser prompt.
	 */
	public static boolean setSchedule = false;
	EditText edit_txt_hr, edit_txt_min;
	public static ImageView img_set;
	ImageView img_crack_choose_bg, img_instruction,
			img_hrL, img_minL, img_ampmL;
	TextView txt_schedule, txt_schedule_blank, txt_settime, txt_settime_blank,
			txt_instruction, choosescreentxt;
	/**
	 * duration is the toast text for the chosen countdown and is always set together with time1;
	 * am and pm hold the string resources that txt_ampm's text is compared against.
	 */
	String duration, edtHrvalue, edtMinvalue, am, pm;
	String str_btn_cancel, str_btn_set, str_edt_hr_no, str_edt_min_no,
			str_edt_sec_no, str_img_hrp, str_img_hrm, str_img_minp,
			str_img_minm, str_img_secp, str_img_secm;
	private SharedPreferences.Editor editor;
	/**
	 * time1 is the chosen countdown in milliseconds (15000 to 3600000); durationtime copies it
	 * when the countdown is armed.
	 */
	private long time1, durationtime;

	// Ads
	private AdView adView;
	private com.facebook.ads.AdView fbadView;
	private InterstitialAd interstitialAd;

	/**
	 * Creates a fresh interstitial with this activity as its listener; once it loads, onAdLoaded
	 * shows it straight away.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	/**
	 * Reads the launch counter before setfivetimeMethod bumps it, so an ad loads on stored counts
	 * 0, 3, 6 and so on: the first launch and every third one after it.
	 */
	private void getfivetimeMethod() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		fifthId = preference.getInt("FIFTHID", 0);
		if (fifthId % 3 == 0) {
			loadInterstitialAd();
		}
	}

	/**
	 * Increments fifthId and commits it; it must run after getfivetimeMethod so the stored value
	 * is the one just read plus one.
	 */
	private void setfivetimeMethod() {
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		fifthId++;
		editor.putInt("FIFTHID", fifthId);
		editor.commit();
	}

	/**
	 * Fallback banner used when the Facebook banner reports an error; footer is cleared first so
	 * only the AdMob view shows. It needs footer assigned, which onCreate does before loading the
	 * Facebook ad.
	 */
	private void showAdmobAdvertisement() {
		Log.i("Admob", "Admob");
		adView = new AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admobBannerID));
		footer.removeAllViews();
		footer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private Typeface tf;
	private String rate = "Rate Us";
	private String moreapps = "More Apps";
	private String share = "Share";
	private String feedback = "Feedback";
	/**
	 * onItemClick matches entries by reference, so these must stay the very String objects held in
	 * rate, moreapps, share and feedback; imageId pairs with them by index.
	 */
	private String[] web = { rate, moreapps, share, feedback };
	private Integer[] imageId = { R.drawable.menu_rate, R.drawable.menu_more_apps,
			R.drawable.menu_share, R.drawable.menu_feedback };
	/**
	 * True while the crack picker overlay is open; the chooser touch handler toggles it, and
	 * slectedCrack and onResume clear it.
	 */
	static boolean crackopen = false;
	/**
	 * Thumbnails shown in crIMG, in the same order as image1 to image5 stored under MYCRACK.
	 */
	int[] CRACKIMG = { R.drawable.cracke1, R.drawable.cracke2, R.drawable.cracke3,
			R.drawable.cracke4, R.drawable.cracke5 };
	/**
	 * Launch counter mirrored from the FIFTHID default preference.
	 */
	private int fifthId = 0;
	/**
	 * Label and full-size drawable id of the crack picked last; slectedCrack also saves them as
	 * MYTXT and MYCRACK.
	 */
	public static String scrtxt;
	public static int simage;

	// Analytics
	public MobileAppTracker mobileAppTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MobileAppTracker.init(getApplicationContext(), "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		mobileAppTracker = MobileAppTracker.getInstance();
		// The advertising id lookup blocks, so it runs on a background thread; on any exception
		// the tracker gets ANDROID_ID instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(),adInfo.isLimitAdTrackingEnabled());
				} catch (Exception e) {
					mobileAppTracker.setAndroidId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
				}
			}
		}).start();

		// tf must be loaded before initialization, which applies it to the labels.
		tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.menu_font));
		am = getResources().getString(R.string.am);
		pm = getResources().getString(R.string.pm);
		// initialization binds every view, so setbackground and enaDish can only run after it.
		initialization();

		setbackground();

		// Each launch overwrites MYHOUR and MYMINUTE with 111 until setschedule stores a real
		// time; editor stays in a field so setschedule and slectedCrack write to the same store.
		SharedPreferences preferences = this.getApplicationContext()
				.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.putInt("MYHOUR", 111);
		editor.putInt("MYMINUTE", 111);
		editor.commit();
		Toast.makeText(getApplicationContext(),
				"Press \"Instructions\" button to understand the prank!",
				Toast.LENGTH_LONG).show();
		// Starts in clock-time mode, with the countdown buttons disabled and the hour and minute
		// controls enabled.
		enaDish(false, true);

		// Banner ad: Facebook first, AdMob on error
		footer = (LinearLayout) findViewById(R.id.banner);
		// The Facebook banner is added to footer only once it loads; an error hands the slot to
		// AdMob instead.
		fbadView = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_320_50);
		footer.removeAllViews();
		fbadView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				showAdmobAdvertisement();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				footer.addView(fbadView);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}
		});
		fbadView.loadAd();
		// Order matters: the counter is checked before it is incremented.
		getfivetimeMethod();
		setfivetimeMethod();
	}

	// Rejects input outside the min/max range
	public class InputFilterMinMax implements InputFilter {

		private int min;
		private int max;

		public InputFilterMinMax(int min, int max) {
			this.min = min;
			this.max = max;
		}

		/**
		 * String bounds are parsed once here, so "00" gives 0; a non-numeric bound throws
		 * NumberFormatException at construction.
		 */
		public InputFilterMinMax(String min, String max) {
			this.min = Integer.parseInt(min);
			this.max = Integer.parseInt(max);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				// Checks the text as it will read after the edit: the new characters in place of
				// dest's dstart to dend. For the hour field, "1" then "2" parses to 12 and is kept,
				// while "1" then "3" parses to 13 and is dropped.
				int input = Integer.parseInt(dest.toString().substring(0, dstart)
						+ source.subSequence(start, end) + dest.toString().substring(dend));
				if (isInRange(min, max, input))
					return null;
			} catch (NumberFormatException nfe) {
			}
			// Unparsable text also lands here. Returning an empty string drops the typed
			// characters, but a deletion already has an empty source, so clearing the field to ""
			// still goes through; the other handlers treat an empty field as keeping the last hr
			// or min.
			return "";
		}

		/**
		 * Accepts the bounds in either order, inclusive at both ends: (1, 12) and (12, 1) accept
		 * the same values.
		 */
		private boolean isInRange(int low, int high, int value) {
			return high > low ? value >= low && value <= high : value >= high
					&& value <= low;
		}
	}

	/**
	 * Binds the views, sets the hour and minute filters and fonts, and registers this activity for
	 * every listener; the field values themselves are filled in by onStart.
	 */
	private void initialization() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_shedowtitle = (TextView) findViewById(R.id.txt_title_shadow);

		txt_fifth_sec = (TextView) findViewById(R.id.txt_fifteensec_shadow);
		txt_thir_sec = (TextView) findViewById(R.id.txt_thirtysec_shadow);
		txt_one_min = (TextView) findViewById(R.id.txt_onemin_shadow);
		txt_two_min = (TextView) findViewById(R.id.txt_twomin_shadow);
		txt_five_min = (TextView) findViewById(R.id.txt_fivemin);
		txt_ten_min = (TextView) findViewById(R.id.txt_tenmin_shadow);
		txt_thir_min = (TextView) findViewById(R.id.txt_thirtymin_shadow);
		txt_one_hr = (TextView) findViewById(R.id.txt_onehr_shadow);
		txt_ampm = (TextView) findViewById(R.id.txt_ampm);
		txt_schedule = (TextView) findViewById(R.id.txt_schedule);
		txt_schedule_blank = (TextView) findViewById(R.id.txt_schedule_blank);
		txt_settime = (TextView) findViewById(R.id.txt_settime);
		txt_settime_blank = (TextView) findViewById(R.id.txt_settime_blank);
		txt_instruction = (TextView) findViewById(R.id.txt_instruction);
		edit_txt_hr = (EditText) findViewById(R.id.edit_txt_hr);

		edit_txt_hr.setMaxEms(2);
		// Not focusable by default but focusable in touch mode, so the field takes focus only when
		// tapped.
		edit_txt_hr.setFocusable(false);
		edit_txt_hr.setFocusableInTouchMode(true);
		// Hours 1 to 12 only: typing 1 then 3 is refused, and a leading 0 is refused because 0
		// alone is out of range.
		edit_txt_hr.setFilters(new InputFilter[] { new InputFilterMinMax("1",
				"12") });
		edit_txt_hr.setInputType(InputType.TYPE_CLASS_NUMBER);

		edit_txt_min = (EditText) findViewById(R.id.edit_txt_min);
		edit_txt_min.setFocusable(false);
		edit_txt_min.setFocusableInTouchMode(true);
		edit_txt_min.setMaxEms(2);
		// Minutes 0 to 59; the filter checks only the number, so extra leading zeros such as 000
		// pass and are trimmed by the watcher below.
		edit_txt_min.setFilters(new InputFilter[] { new InputFilterMinMax("00",
				"59") });
		edit_txt_min.setInputType(InputType.TYPE_CLASS_NUMBER);

		edit_txt_min.addTextChangedListener(new TextWatcher() {
			// Keeps the minute text at two digits

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts any text that holds "00" and is longer than two characters back to its
				// first two, e.g. 005 becomes 00. Setting the text fires this watcher again, but
				// the two-character result ends the repeat.
				String getcurrunt = edit_txt_min.getText().toString();
				if (getcurrunt.contains("00")) {
					if (getcurrunt.length() > 2) {
						edit_txt_min.setText(getcurrunt.subSequence(0, 2));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		txt_fifth_sec_shedow = (TextView) findViewById(R.id.txt_fifteensec);
		txt_thir_sec_shedow = (TextView) findViewById(R.id.txt_thirtysec);
		txt_one_min_shedow = (TextView) findViewById(R.id.txt_onemin);
		txt_two_min_shedow = (TextView) findViewById(R.id.txt_twomin);
		txt_five_min_shedow = (TextView) findViewById(R.id.txt_fivemin_shadow);
		txt_ten_min_shedow = (TextView) findViewById(R.id.txt_tenmin);
		txt_thir_min_shedow = (TextView) findViewById(R.id.txt_thirtymin);
		txt_one_hr_shedow = (TextView) findViewById(R.id.txt_onehr);

		txt_hr_shedow = (TextView) findViewById(R.id.txt_hr_shadow);
		// The hour, minute and AM/PM shadows start hidden; the AM/PM shadow is still kept in step
		// with txt_ampm by every toggle.
		txt_hr_shedow.setVisibility(View.INVISIBLE);
		txt_min_shedow = (TextView) findViewById(R.id.txt_min_shadow);
		txt_min_shedow.setVisibility(View.INVISIBLE);
		txt_ampm_shedow = (TextView) findViewById(R.id.txt_ampm_shadow);
		txt_ampm_shedow.setVisibility(View.INVISIBLE);

		img_plushr = (ImageView) findViewById(R.id.img_plushr);
		img_plusmin = (ImageView) findViewById(R.id.img_plusmin);
		img_minushr = (ImageView) findViewById(R.id.img_minushr);
		img_minusmin = (ImageView) findViewById(R.id.img_minusmin);
		img_crack_choose_bg = (ImageView) findViewById(R.id.img_crack_choose_bg);
		img_crack_choose_bg.setImageResource(R.drawable.button);
		img_instruction = (ImageView) findViewById(R.id.img_instruction);
		img_instruction.setImageResource(R.drawable.button);
		img_set = (ImageView) findViewById(R.id.img_set);
		img_set.setImageResource(R.drawable.start);
		img_option = (ImageView) findViewById(R.id.img_option);

		rl_fifteensec = (RelativeLayout) findViewById(R.id.rl_fifteensec);
		rl_thirtysec = (RelativeLayout) findViewById(R.id.rl_thirtysec);
		rl_onemin = (RelativeLayout) findViewById(R.id.rl_onemin);
		rl_twomin = (RelativeLayout) findViewById(R.id.rl_twomin);
		rl_fivemin = (RelativeLayout) findViewById(R.id.rl_fivemin);
		rl_tenmin = (RelativeLayout) findViewById(R.id.rl_tenmin);
		rl_thirtymin = (RelativeLayout) findViewById(R.id.rl_thirtymin);
		rl_onehr = (RelativeLayout) findViewById(R.id.rl_onehr);
		rl_hr = (RelativeLayout) findViewById(R.id.rl_hr);
		rl_min = (RelativeLayout) findViewById(R.id.rl_min);

		chk_schedule = (CheckBox) findViewById(R.id.chk_schedule);
		chk_settime = (CheckBox) findViewById(R.id.chk_settime);

		chooseScreen = (RelativeLayout) findViewById(R.id.chooseScreen);
		choosescreentxt = (TextView) findViewById(R.id.choosescreentxt);
		choosescreentxt.setText(getResources().getString(R.string.choose_screen));
		crackDialog = (RelativeLayout) findViewById(R.id.crackDialog);
		crackDialog.setVisibility(View.GONE);
		
		cr1 = (LinearLayout) findViewById(R.id.cr1);
		cr2 = (LinearLayout) findViewById(R.id.cr2);
		cr3 = (LinearLayout) findViewById(R.id.cr3);
		cr4 = (LinearLayout) findViewById(R.id.cr4);
		cr5 = (LinearLayout) findViewById(R.id.cr5);
		crIMG = (ImageView) findViewById(R.id.crIMG);
		crIMG.setVisibility(View.GONE);
		errow = (ImageView) findViewById(R.id.errow);
		errow.setVisibility(View.GONE);
		crTxt1 = (TextView) findViewById(R.id.crTxt1);
		crTxt2 = (TextView) findViewById(R.id.crTxt2);
		crTxt3 = (TextView) findViewById(R.id.crTxt3);
		crTxt4 = (TextView) findViewById(R.id.crTxt4);
		crTxt5 = (TextView) findViewById(R.id.crTxt5);
		
		
		txt_instruction.setTypeface(tf, Typeface.BOLD);
		choosescreentxt.setTypeface(tf, Typeface.BOLD);
		crTxt1.setTypeface(tf, Typeface.BOLD);
		crTxt2.setTypeface(tf, Typeface.BOLD);
		crTxt3.setTypeface(tf, Typeface.BOLD);
		crTxt4.setTypeface(tf, Typeface.BOLD);
		crTxt5.setTypeface(tf, Typeface.BOLD);
		
		txt_title.setTypeface(tf, Typeface.BOLD);
		txt_shedowtitle.setTypeface(tf, Typeface.BOLD);

		txt_fifth_sec.setTypeface(tf, Typeface.BOLD);
		txt_thir_sec.setTypeface(tf, Typeface.BOLD);
		txt_one_min.setTypeface(tf, Typeface.BOLD);
		txt_two_min.setTypeface(tf, Typeface.BOLD);
		txt_five_min.setTypeface(tf, Typeface.BOLD);
		txt_ten_min.setTypeface(tf, Typeface.BOLD);
		txt_thir_min.setTypeface(tf, Typeface.BOLD);
		txt_one_hr.setTypeface(tf, Typeface.BOLD);
		edit_txt_hr.setTypeface(tf, Typeface.BOLD);
		edit_txt_min.setTypeface(tf, Typeface.BOLD);
		txt_ampm.setTypeface(tf, Typeface.BOLD);
		txt_schedule.setTypeface(tf, Typeface.BOLD);
		txt_settime.setTypeface(tf, Typeface.BOLD);

		txt_fifth_sec_shedow.setTypeface(tf, Typeface.BOLD);
		txt_thir_sec_shedow.setTypeface(tf, Typeface.BOLD);
		txt_one_min_shedow.setTypeface(tf, Typeface.BOLD);
		txt_two_min_shedow.setTypeface(tf, Typeface.BOLD);
		txt_five_min_shedow.setTypeface(tf, Typeface.BOLD);
		txt_ten_min_shedow.setTypeface(tf, Typeface.BOLD);
		txt_thir_min_shedow.setTypeface(tf, Typeface.BOLD);
		txt_one_hr_shedow.setTypeface(tf, Typeface.BOLD);

		// The countdown rows respond to clicks; the views that need press feedback use the touch
		// listener below.
		rl_fifteensec.setOnClickListener(this);
		rl_thirtysec.setOnClickListener(this);
		rl_onemin.setOnClickListener(this);
		rl_twomin.setOnClickListener(this);
		rl_fivemin.setOnClickListener(this);
		rl_thirtymin.setOnClickListener(this);
		rl_tenmin.setOnClickListener(this);
		rl_onehr.setOnClickListener(this);

		// onTouch returns true for every event, so these views never receive a click.
		rl_min.setOnTouchListener(this);
		rl_hr.setOnTouchListener(this);
		txt_instruction.setOnTouchListener(this);
		chooseScreen.setOnTouchListener(this);
		
		cr1.setOnTouchListener(this);
		cr2.setOnTouchListener(this);
		cr3.setOnTouchListener(this);
		cr4.setOnTouchListener(this);
		cr5.setOnTouchListener(this);

		img_plushr.setOnClickListener(this);
		img_plusmin.setOnClickListener(this);
		img_minushr.setOnClickListener(this);
		img_minusmin.setOnClickListener(this);
		img_set.setOnClickListener(this);

		img_option.setOnClickListener(this);

		// A focus change on either field re-pads the other one through onFocusChange.
		edit_txt_hr.setOnFocusChangeListener(this);
		edit_txt_min.setOnFocusChangeListener(this);

		txt_ampm.setOnClickListener(this);
		txt_schedule_blank.setOnClickListener(this);
		txt_settime_blank.setOnClickListener(this);
	}

	void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * prankin enables the countdown buttons and labels, fortime the clock controls. rl_hr and
	 * rl_min are set in both groups; the second write wins, so they end up following fortime.
	 */
	void enaDish(boolean prankin, boolean fortime) {
		rl_fifteensec.setEnabled(prankin);
		rl_thirtysec.setEnabled(prankin);
		rl_onemin.setEnabled(prankin);
		rl_twomin.setEnabled(prankin);
		rl_min.setEnabled(prankin);
		rl_hr.setEnabled(prankin);
		rl_fivemin.setEnabled(prankin);
		rl_tenmin.setEnabled(prankin);
		rl_thirtymin.setEnabled(prankin);
		rl_onehr.setEnabled(prankin);

		txt_fifth_sec.setEnabled(prankin);
		txt_fifth_sec_shedow.setEnabled(prankin);
		txt_one_min_shedow.setEnabled(prankin);
		txt_one_min.setEnabled(prankin);

		txt_five_min_shedow.setEnabled(prankin);
		txt_five_min.setEnabled(prankin);

		txt_thir_min_shedow.setEnabled(prankin);
		txt_thir_min.setEnabled(prankin);

		txt_thir_sec.setEnabled(prankin);
		txt_thir_sec_shedow.setEnabled(prankin);
		txt_two_min.setEnabled(prankin);
		txt_two_min_shedow.setEnabled(prankin);
		txt_ten_min.setEnabled(prankin);
		txt_ten_min_shedow.setEnabled(prankin);
		txt_one_hr.setEnabled(prankin);
		txt_one_hr_shedow.setEnabled(prankin);

		// Txt AM PM Edit Text Plus/Minus Hr
		txt_hr_shedow.setEnabled(fortime);
		txt_min_shedow.setEnabled(fortime);
		txt_ampm.setEnabled(fortime);
		img_plushr.setEnabled(fortime);
		img_minushr.setEnabled(fortime);
		img_plusmin.setEnabled(fortime);
		img_minusmin.setEnabled(fortime);
		edit_txt_hr.setEnabled(fortime);
		edit_txt_min.setEnabled(fortime);
		rl_hr.setEnabled(fortime);
		rl_min.setEnabled(fortime);
	}

	/**
	 * Switches to clock-time mode: clears the countdown highlights, checks chk_settime and enables
	 * only the clock controls. The last countdown in time1 and duration is left as it was.
	 */
	void checkBoxUnChecked() {
		setbackground();
		chk_settime.setChecked(true);
		chk_schedule.setChecked(false);
		enaDish(false, true);
	}

	/**
	 * Switches to countdown mode with 15 seconds preselected, the same state a click on
	 * rl_fifteensec produces, then enables only the countdown buttons.
	 */
	void checkBoxChecked() {
		setbackground();
		txt_fifth_sec.setTextColor(getResources().getColor(R.color.titlecolor));
		txt_fifth_sec_shedow.setTextColor(getResources().getColor(
				R.color.title_shedow_color));
		rl_fifteensec.setBackgroundResource(R.drawable.schedule_button_hover);
		time1 = 15000;
		duration = "Prank will start in 15 seconds from now!";
		chk_settime.setChecked(false);
		chk_schedule.setChecked(true);
		enaDish(true, false);
	}

	/**
	 * hr and min are the 12-hour hour (1 to 12) and the minute shown in the fields, seeded by
	 * onStart and kept current by the plus and minus buttons.
	 */
	int hr, min, sec;

	/**
	 * Copies the minute field into min when it has text; an empty field keeps the previous min.
	 */
	void checkMinuteNull() {
		String minuteText = edit_txt_min.getText().toString();
		if (!TextUtils.isEmpty(minuteText)) {
			min = Integer.valueOf(minuteText);
		}
	}

	/**
	 * Same as checkMinuteNull for the hour field and hr.
	 */
	void checkHourNull() {
		String hourText = edit_txt_hr.getText().toString();
		if (!TextUtils.isEmpty(hourText)) {
			hr = Integer.valueOf(hourText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts when no prank is armed and stops otherwise.
		case R.id.img_set:
			if (!setSchedule) {
				// A crack counts as chosen once choosescreentxt no longer shows the choose_screen
				// prompt; slectedCrack replaces the prompt with the crack name.
				if (choosescreentxt.getText().toString().equals(getResources().getString(R.string.choose_screen))) {
					Toast.makeText(
							getApplicationContext(),
							"Choose one of the Crack Screen first to proceed further!",
							Toast.LENGTH_LONG).show();
				} else {
					img_set.setImageResource(R.drawable.stop);
					// The crack choice is locked while a prank is armed. Stopping it below unlocks
					// it and resets the choice; setschedule unlocks it when it refuses the time.
					chooseScreen.setEnabled(false);
					setschedule();
				}
			} else {
				// Stopping removes the view held by Broadcastforcrack, clears the flag and puts
				// the chooser back to its prompt, so a new crack has to be picked before the next
				// start.
				chooseScreen.setEnabled(true);
				Broadcastforcrack.windowManager.removeView(Broadcastforcrack.mainView);
				img_set.setImageResource(R.drawable.start);
				setSchedule = false;
				img_crack_choose_bg.setImageResource(R.drawable.button);
				crIMG.setVisibility(View.GONE);
				errow.setVisibility(View.GONE);
				choosescreentxt.setText(getResources().getString(R.string.choose_screen));
				choosescreentxt.setTextColor(getResources().getColor(
						R.color.ampmtxt));
			}
			break;
		// Tapping the schedule label toggles mode: from clock mode to countdown, otherwise back to
		// clock mode.
		case R.id.txt_schedule_blank:
			if (chk_settime.isChecked()) {
				checkBoxChecked();
			} else {
				checkBoxUnChecked();
			}
			break;

		// Each countdown row resets every row with setbackground, highlights itself and sets time1
		// in milliseconds with the matching toast text; for example 2 minutes is 2 × 60 × 1000 =
		// 120000.
		case R.id.rl_fifteensec:
			setbackground();
			txt_fifth_sec.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_fifth_sec_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_fifteensec.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 15000;
			duration = "Prank will start in 15 seconds from now!";

			break;

		case R.id.rl_thirtysec:
			setbackground();
			txt_thir_sec.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_thir_sec_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_thirtysec
					.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 30000;
			duration = "Prank will start in 30 seconds from now!";

			break;

		case R.id.rl_onemin:
			setbackground();
			txt_one_min.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_one_min_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_onemin.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 60000;
			duration = "Prank will start in 1 minute from now!";

			break;

		case R.id.rl_twomin:
			setbackground();
			txt_two_min.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_two_min_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_twomin.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 120000;
			duration = "Prank will start in 2 minutes from now!";

			break;

		case R.id.rl_fivemin:
			setbackground();
			// The colors look reversed because txt_five_min holds the plain view and
			// txt_five_min_shedow the shadow view, the opposite of the other rows.
			txt_five_min.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			txt_five_min_shedow.setTextColor(getResources().getColor(
					R.color.titlecolor));
			rl_fivemin.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 300000;
			duration = "Prank will start in 5 minutes from now!";

			break;

		case R.id.rl_tenmin:
			setbackground();
			txt_ten_min.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_ten_min_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_tenmin.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 600000;
			duration = "Prank will start in 10 minutes from now!";

			break;

		case R.id.rl_thirtymin:
			setbackground();
			txt_thir_min.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_thir_min_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_thirtymin.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 1800000;
			duration = "Prank will start in 30 minutes from now!";

			break;

		case R.id.rl_onehr:
			setbackground();
			txt_one_hr.setTextColor(getResources().getColor(R.color.titlecolor));
			txt_one_hr_shedow.setTextColor(getResources().getColor(
					R.color.title_shedow_color));
			rl_onehr.setBackgroundResource(R.drawable.schedule_button_hover);
			time1 = 3600000;
			duration = "Prank will start in 1 hour from now!";

			break;

		// The same toggle as the schedule label, seen from the other checkbox.
		case R.id.txt_settime_blank:
			if (chk_schedule.isChecked()) {
				checkBoxUnChecked();
			} else {
				checkBoxChecked();
			}
			break;

		case R.id.img_plushr:
			// If the field is empty, hr keeps its last value.
			checkHourNull();
			// Crossing from 11 to 12 flips AM/PM, so 11 PM plus one becomes 12 AM.
			if (hr == 11) {
				if (txt_ampm.getText().toString().equals(pm)) {
					txt_ampm.setText(am);
					txt_ampm_shedow.setText(am);
				} else {
					txt_ampm.setText(pm);
					txt_ampm_shedow.setText(pm);
				}
			}
			// 12 wraps to 1 through 0 + 1.
			if (hr == 12) {
				hr = 0;
			}
			hr = hr + 1;

			// Also reformats the minute field to two digits and resyncs min from it, so both
			// fields read as HH and MM after any button.
			edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			if (edit_txt_min.getText().toString().equals("")) {
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			} else {
				min = Integer.valueOf(edit_txt_min.getText().toString());
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			}
			break;

		case R.id.img_minushr:
			checkHourNull();
			// Leaving 12 flips AM/PM, so 12 AM minus one is 11 PM; below, 1 wraps to 12 through 13
			// − 1.
			if (hr == 12) {
				if (txt_ampm.getText().toString().equals(pm)) {
					txt_ampm.setText(am);
					txt_ampm_shedow.setText(am);
				} else {
					txt_ampm.setText(pm);
					txt_ampm_shedow.setText(pm);
				}
			}

			if (hr == 1) {
				hr = 13;
			}
			hr = hr - 1;

			edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			if (edit_txt_min.getText().toString().equals("")) {
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			} else {
				min = Integer.valueOf(edit_txt_min.getText().toString());
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			}
			break;

		case R.id.img_plusmin:
			// if the EditText of minute is blank at that time
			checkMinuteNull();
			// Minutes wrap from 59 to 00 without touching the hour or AM/PM.
			min = min + 1;
			if (min == 60) {
				min = 0;
			}
			edit_txt_min.setText(String.valueOf(String.format("%02d", min)));
			if (edit_txt_hr.getText().toString().equals("")) {
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			} else {
				hr = Integer.valueOf(edit_txt_hr.getText().toString());
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			}
			break;

		case R.id.img_minusmin:
			checkMinuteNull();
			// 00 minus one wraps to 59, again leaving the hour alone.
			min = min - 1;
			if (min == -1) {
				min = 59;
			}
			edit_txt_min.setText(String.valueOf(String.format("%02d", min)));

			if (edit_txt_hr.getText().toString().equals("")) {
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			} else {
				hr = Integer.valueOf(edit_txt_hr.getText().toString());
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			}
			break;

		// Flips between the am and pm labels; any text other than pm becomes pm.
		case R.id.txt_ampm:
			if (txt_ampm.getText().toString().equals(pm)) {
				txt_ampm.setText(am);
				txt_ampm_shedow.setText(am);
			} else {
				txt_ampm.setText(pm);
				txt_ampm_shedow.setText(pm);
			}
			break;

		case R.id.img_option:
			more_option();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns every countdown row to its unselected look. Across all rows the plain text views get
	 * titlecolor and the shadow views get scheduletxt; the five-minute pair only looks reversed
	 * because of its field names.
	 */
	private void setbackground() {
		rl_fifteensec.setBackgroundResource(R.drawable.schedule_button);
		rl_thirtysec.setBackgroundResource(R.drawable.schedule_button);
		rl_onemin.setBackgroundResource(R.drawable.schedule_button);
		rl_twomin.setBackgroundResource(R.drawable.schedule_button);
		rl_fivemin.setBackgroundResource(R.drawable.schedule_button);
		rl_thirtymin.setBackgroundResource(R.drawable.schedule_button);
		rl_tenmin.setBackgroundResource(R.drawable.schedule_button);
		rl_onehr.setBackgroundResource(R.drawable.schedule_button);

		txt_fifth_sec.setTextColor(getResources()
				.getColor(R.color.scheduletxt));
		txt_thir_sec.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_one_min.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_two_min.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_ten_min.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_thir_min.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_one_hr.setTextColor(getResources().getColor(R.color.scheduletxt));
		txt_five_min.setTextColor(getResources().getColor(R.color.titlecolor));
		txt_five_min_shedow.setTextColor(getResources().getColor(
				R.color.scheduletxt));

		txt_fifth_sec_shedow.setTextColor(getResources().getColor(
				R.color.titlecolor));
		txt_thir_sec_shedow.setTextColor(getResources().getColor(
				R.color.titlecolor));
		txt_one_min_shedow.setTextColor(getResources()
				.getColor(R.color.titlecolor));
		txt_two_min_shedow.setTextColor(getResources()
				.getColor(R.color.titlecolor));
		txt_ten_min_shedow.setTextColor(getResources()
				.getColor(R.color.titlecolor));
		txt_thir_min_shedow.setTextColor(getResources().getColor(
				R.color.titlecolor));
		txt_one_hr_shedow.setTextColor(getResources().getColor(
				R.color.titlecolor));
	}
	
	/**
	 * Arms the alarm for the current mode. Both branches use request code 0 and the same
	 * Broadcastforcrack intent with FLAG_CANCEL_CURRENT, so arming again replaces any earlier
	 * pending alarm from this screen.
	 */
	private void setschedule() {
		if (chk_schedule.isChecked()) {
			// Countdown mode: the alarm fires time1 milliseconds from now, on wall-clock time and
			// waking the device.
			durationtime = time1;
			AlarmManager service = (AlarmManager) getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(getApplicationContext(),
					Broadcastforcrack.class);
			PendingIntent pending = PendingIntent.getBroadcast(
					getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
			service.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ durationtime, pending);
			showToast(duration);
			// Sends the task to the background right after arming; the activity is not finished.
			moveTaskToBack(true);
			System.gc();
			Runtime.getRuntime().gc();
		} else {
			// Clock mode: turns the chosen 12-hour time into a delay from now, limited to later
			// the same day.
			now = Calendar.getInstance();
			int todayscurrenthour = now.get(Calendar.HOUR_OF_DAY);
			int todayscurrentminute = now.get(Calendar.MINUTE);
			int todayscurrentseconds = now.get(Calendar.SECOND);
			int selectedhour = 0;
			int selectedminute = 0;
			int myhour, myminute, miliminute, milihour;
			// This local time1 hides the field, so the countdown value stored in the field is left
			// untouched.
			long time1;

			// Empty fields fall back to hr and min, and both fields are rewritten padded so the
			// screen shows what was scheduled.
			if (edit_txt_hr.getText().toString().equals("")) {
				selectedhour = hr;
			} else {
				selectedhour = Integer.valueOf(edit_txt_hr.getText().toString());
			}
			edit_txt_hr.setText(String.valueOf(String.format("%02d",
					selectedhour)));
			if (edit_txt_min.getText().toString().equals("")) {
				selectedminute = min;
			} else {
				selectedminute = Integer.valueOf(edit_txt_min.getText()
						.toString());
			}
			edit_txt_min.setText(String.valueOf(String.format("%02d",
					selectedminute)));

			// Converts to 24-hour time: 3 PM becomes 15, 12 PM stays 12 and 12 AM becomes 0.
			if (txt_ampm.getText().toString().equals(pm) && selectedhour != 12) {
				selectedhour += 12;
			}
			if (txt_ampm.getText().toString().equals(am) && selectedhour == 12) {
				selectedhour = 0;
			}
			// Hours and minutes until the target, borrowing an hour when the target minute is
			// earlier. At 14:50:20 for 4:10 PM: myhour = 16 − 14 = 2, then 50 > 10 so myminute =
			// 10 + 10 = 20 and myhour = 1; time1 = 1,200,000 + 3,600,000 = 4,800,000 ms.
			myhour = selectedhour - todayscurrenthour;
			if (todayscurrentminute > selectedminute) {
				myminute = (60 - todayscurrentminute) + selectedminute;
				myhour = myhour - 1;
			} else {
				myminute = selectedminute - todayscurrentminute;
			}
			miliminute = myminute * 60 * 1000;
			milihour = myhour * 60 * 60 * 1000;
			time1 = miliminute + milihour;
			// Takes off the seconds already gone in the current minute so the alarm lands on the
			// target minute: in the example 4,800,000 − 20,000 = 4,780,000. When the target equals
			// the current hour and minute, time1 is 0 and no seconds are removed.
			if (selectedhour > todayscurrenthour
					|| selectedminute > todayscurrentminute) {
				time1 = time1 - todayscurrentseconds * 1000;
			}

			// Accepts only a target at or after the current time today: a later hour, or the same
			// hour with an equal or later minute. Earlier times are refused rather than moved to
			// the next day.
			if ((selectedhour >= todayscurrenthour)
					&& (selectedhour != todayscurrenthour || selectedminute >= todayscurrentminute)) {
				// Stores the 24-hour target under MYHOUR and MYMINUTE through the shared editor
				// before arming.
				editor.putInt("MYHOUR", selectedhour);
				editor.putInt("MYMINUTE", selectedminute);
				editor.commit();
				showToast("Prank will start in " + myhour + " hours & "
						+ myminute + " minutes from now!");
				AlarmManager service = (AlarmManager) getApplicationContext()
						.getSystemService(Context.ALARM_SERVICE);
				Intent i = new Intent(getApplicationContext(),
						Broadcastforcrack.class);
				PendingIntent pending = PendingIntent.getBroadcast(
						getApplicationContext(), 0, i,
						PendingIntent.FLAG_CANCEL_CURRENT);
				service.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis() + time1, pending);
				moveTaskToBack(true);
				System.gc();
				Runtime.getRuntime().gc();

			} else {
				Toast.makeText(getApplicationContext(),
						"The time you have entered has already passed the current time.",
						Toast.LENGTH_LONG).show();
				// Refusing puts the button back to start and unlocks the crack choice that onClick
				// locked.
				img_set.setImageResource(R.drawable.start);
				chooseScreen.setEnabled(true);
			}
		}
	}

	/**
	 * Shows the round menu in a translucent dialog that only its cancel image closes; rows go to
	 * onItemClick, which leaves the dialog open.
	 */
	private void more_option() {
		final Dialog d = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		d.setCanceledOnTouchOutside(false);
		d.setContentView(R.layout.menu_round);

		Typeface menu_tf = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.menu_font));
		TextView txt_menu_header = (TextView) d
				.findViewById(R.id.txt_menu_header);
		txt_menu_header.setTypeface(menu_tf);

		ListView menu_listview = (ListView) d.findViewById(R.id.menu_listview);
		menu_listview.setSelector(getResources()
				.getDrawable(R.drawable.list_round));
		menu_listview.setOnItemClickListener(this);

		ImageView img_cancel_popup = (ImageView) d
				.findViewById(R.id.img_cancel_popup);
		img_cancel_popup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d.dismiss();
			}
		});

		Menu_ListAdapter adapter = new Menu_ListAdapter(getApplicationContext(),
				R.layout.menu_round, web, imageId);
		menu_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		d.show();
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View arg1, int position,
			long arg3) {
		// Share builds a plain-text message with the store link for this package and opens a
		// chooser.
		if (web[position] == share) {
			Intent in = new Intent(Intent.ACTION_SEND);
			in.setType("text/plain");
			in.putExtra(Intent.EXTRA_TEXT, "Take a look at \""
					+ getResources().getString(R.string.app_name)
					+ "\"\n\n" + "http://play.google.com/store/apps/details?id="
					+ getPackageName());
			startActivity(Intent.createChooser(in, "Share \""
					+ getResources().getString(R.string.app_name) + "\" via"));
		} else if (web[position] == rate) {
			// Rate tries the market: scheme first and falls back to the web store page when no app
			// handles it.
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
		} else if (web[position] == feedback) {

			// Feedback opens an email chooser addressed to the email string resource with the app
			// name as subject; when no mail app exists it shows send_mail_fail.
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(
					android.content.Intent.EXTRA_EMAIL,
					new String[] { getResources().getString(R.string.email) });
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.app_name));
			i.putExtra(android.content.Intent.EXTRA_TEXT, "");
			try {
				startActivity(Intent.createChooser(i,
						getResources().getString(R.string.send_mail)));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(
						this,
						getResources().getString(R.string.send_mail_fail),
						Toast.LENGTH_SHORT).show();
			}
		} else if (web[position] == moreapps) {
			// More apps falls back to the web page on any exception, not only a missing handler.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:\"Fortune Apps Dev\"")));
			} catch (Exception e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Fortune Apps Dev")));
			}
		}
	}

	/**
	 * Shows the instruction text in a cancelable dialog whose OK button just closes it.
	 */
	void inst() {
		AlertDialog dialog = new AlertDialog.Builder(this).create(); 
		dialog.setTitle(getResources().getString(R.string.instruction_title));
		dialog.setMessage(getResources().getString(R.string.instruction_details));
		dialog.setCancelable(true);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		dialog.show();
	}

	@Override
	protected void onStart() {
		// Fills the fields with the current time each time the activity becomes visible,
		// overwriting any time typed earlier. From 24-hour to 12-hour: 0 shows 12 AM, 12 shows 12
		// PM, 13 shows 1 PM.
		now = Calendar.getInstance();
		int chour = now.get(Calendar.HOUR_OF_DAY);
		int cminute = now.get(Calendar.MINUTE);
		int cseconds = now.get(Calendar.SECOND);
		hr = chour;
		min = cminute;
		sec = cseconds;

		if (hr >= 12) {
			txt_ampm.setText(pm);
		} else {
			txt_ampm.setText(am);
		}
		if (hr == 0) {
			hr = 12;
		} else if (hr > 12) {
			hr = hr - 12;
		}
		edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
		edit_txt_min.setText(String.valueOf(String.format("%02d", min)));
		super.onStart();
	}
	// Shows a dialog with other apps before exiting.
	public void onBackPressed() {
		ArrayList<AnimatedAppInfo> animatedAppInfos = new ArrayList<>();
		animatedAppInfos.add(new AnimatedAppInfo("Egg Toss", R.drawable.easter_egg, "games.fortuneappsdev.eastereggtosschallenge"));
		animatedAppInfos.add(new AnimatedAppInfo("BugsPrank", R.drawable.bugs_prank, "apps.fortuneappsdev.bugsprankfunnyjoke"));
		animatedAppInfos.add(new AnimatedAppInfo("ThunderBolt", R.drawable.electric_screen, "apps.fortuneappsdev.electricscreentouchprank"));
		animatedAppInfos.add(new AnimatedAppInfo("LaserSword", R.drawable.laser_sword, "apps.fortuneappsdev.laserswordlightsaber"));
		animatedAppInfos.add(new AnimatedAppInfo("ZombiePrank", R.drawable.zombie, "apps.fortuneappsdev.zombieprankfunnyjoke"));
		animatedAppInfos.add(new AnimatedAppInfo("RainPrank", R.drawable.rain_prank, "apps.fortuneappsdev.rainprankfunnyjoke"));
		animatedAppInfos.add(new AnimatedAppInfo("3DRingtones", R.drawable.threed_ringtones, "apps.fortuneappsdev.threedeffectsringtones"));
		animatedAppInfos.add(new AnimatedAppInfo("Binoculars", R.drawable.binoculars, "apps.fortuneappsdev.binocularswithzoomandflash"));
		animatedAppInfos.add(new AnimatedAppInfo("SpiderPrank", R.drawable.spider_prank, "apps.fortuneappsdev.spiderprankfunnyjoke"));
		AnimatedAlertDialog alertDialog = new AnimatedAlertDialog();
		// Exit goes through the dialog's listener: it first tears down an armed prank the same way
		// the stop button does, then finishes the activity, sends the task back and runs the
		// default back handling.
		alertDialog.showDialog(this, animatedAppInfos, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (setSchedule) {
					setSchedule = false;
					Broadcastforcrack.windowManager.removeView(Broadcastforcrack.mainView);
					img_set.setImageResource(R.drawable.start);
					img_crack_choose_bg.setImageResource(R.drawable.button);
					crIMG.setVisibility(View.GONE);
					errow.setVisibility(View.GONE);
					choosescreentxt.setText(getResources().getString(R.string.choose_screen));
					choosescreentxt.setTextColor(getResources().getColor(R.color.ampmtxt));
				}
				MainActivity.this.finish();
				MainActivity.this.moveTaskToBack(true);
				MainActivity.super.onBackPressed();
			}
		});
	}

	/**
	 * Consumes every event by returning true. Press recolors a control and release acts on it;
	 * other actions such as move or cancel fall through the inner switches.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.txt_instruction:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				txt_instruction.setTextColor(getResources().getColor(
						R.color.titlecolor));
				img_instruction.setImageResource(R.drawable.button_hover);
				break;
			case MotionEvent.ACTION_UP:
				txt_instruction.setTextColor(getResources().getColor(
						R.color.ampmtxt));
				img_instruction.setImageResource(R.drawable.button);
				inst();
				break;
			}
			break;

		case R.id.chooseScreen:

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				choosescreentxt.setTextColor(getResources().getColor(
						R.color.titlecolor));
				img_crack_choose_bg.setImageResource(R.drawable.button_hover);
				break;
			case MotionEvent.ACTION_UP:
				// Release toggles the picker: opening disables the rest of the screen through
				// layputenable(false); closing without a pick restores the chooser look according
				// to whether a crack was chosen before.
				if(crackopen==false){
					crackopen = true;
					crackDialog.setVisibility(View.VISIBLE);
					layputenable(false);
					
				}else{
					crackopen = false;
					crackDialog.setVisibility(View.GONE);
					if(choosescreentxt.getText().toString().equals(getResources().getString(R.string.choose_screen))){
						choosescreentxt.setTextColor(getResources().getColor(
								R.color.ampmtxt));
						img_crack_choose_bg.setImageResource(R.drawable.button);
						crIMG.setVisibility(View.GONE);
						errow.setVisibility(View.GONE);
						
					}else{
						choosescreentxt.setTextColor(getResources().getColor(
								R.color.titlecolor));
						img_crack_choose_bg.setImageResource(R.drawable.button_hover);
						crIMG.setVisibility(View.VISIBLE);
						errow.setVisibility(View.VISIBLE);
					}
					layputenable(true);
				}
				break;
			}
			break;

		case R.id.rl_hr:
			// Touching the hour or minute row refills an emptied field from hr or min.
			if (edit_txt_hr.getText().toString().equals("")) {
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			}
			break;

		case R.id.rl_min:
			if (edit_txt_min.getText().toString().equals("")) {
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			}
			break;
			
		case R.id.cr1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cr1.setBackgroundColor(getResources().getColor(R.color.ampmtxt));
				break;
			case MotionEvent.ACTION_UP:
				// Release records the full-size image1 and its label for cr1 and shows thumbnail
				// cracke1; cr2 to cr5 below do the same with their own numbers.
				simage = R.drawable.image1;
				scrtxt = getResources().getString(R.string.crack1);
				cr1.setBackgroundColor(Color.TRANSPARENT);
				crIMG.setImageResource(R.drawable.cracke1);
				slectedCrack(simage,scrtxt);
			
				break;
			}
			break;
		case R.id.cr2:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cr2.setBackgroundColor(getResources().getColor(R.color.ampmtxt));
				break;
			case MotionEvent.ACTION_UP:
				cr2.setBackgroundColor(Color.TRANSPARENT);
				crIMG.setImageResource(R.drawable.cracke2);
				scrtxt = getResources().getString(R.string.crack2);
				simage =R.drawable.image2;
				slectedCrack(simage,scrtxt);
				break;
			}
			break;
		case R.id.cr3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cr3.setBackgroundColor(getResources().getColor(R.color.ampmtxt));
				break;
			case MotionEvent.ACTION_UP:
				cr3.setBackgroundColor(Color.TRANSPARENT);
				crIMG.setImageResource(R.drawable.cracke3);
				scrtxt = getResources().getString(R.string.crack3);
				simage = R.drawable.image3;
				slectedCrack(simage,scrtxt);
				break;
			}
			break;
		case R.id.cr4:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cr4.setBackgroundColor(getResources().getColor(R.color.ampmtxt));
				break;
			case MotionEvent.ACTION_UP:
				cr4.setBackgroundColor(Color.TRANSPARENT);
				crIMG.setImageResource(R.drawable.cracke4);
				scrtxt = getResources().getString(R.string.crack4);
				simage = R.drawable.image4;
				slectedCrack(simage,scrtxt);
				break;
			}
			break;
		case R.id.cr5:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cr5.setBackgroundColor(getResources().getColor(R.color.ampmtxt));
				break;
			case MotionEvent.ACTION_UP:
				cr5.setBackgroundColor(Color.TRANSPARENT);
				crIMG.setImageResource(R.drawable.cracke5);
				scrtxt = getResources().getString(R.string.crack5);
				simage = R.drawable.image5;
				slectedCrack(simage,scrtxt);
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Enables or disables the controls that stay usable around the picker. Which time group it
	 * touches depends on the mode: in countdown mode (chk_settime unchecked) the countdown
	 * buttons, chk_schedule and the hour and minute rows; in clock mode the clock controls and
	 * chk_settime. The other group keeps whatever enaDish last set.
	 */
	private void layputenable(boolean b) {

		txt_schedule_blank.setEnabled(b);
		txt_settime_blank.setEnabled(b);
		img_set.setEnabled(b);
		if (!chk_settime.isChecked()) {
			chk_schedule.setEnabled(b);
			rl_fifteensec.setEnabled(b);
			rl_thirtysec.setEnabled(b);
			rl_onemin.setEnabled(b);
			rl_twomin.setEnabled(b);
			rl_min.setEnabled(b);
			rl_hr.setEnabled(b);
			rl_fivemin.setEnabled(b);
			rl_tenmin.setEnabled(b);
			rl_thirtymin.setEnabled(b);
			rl_onehr.setEnabled(b);

			txt_fifth_sec.setEnabled(b);
			txt_fifth_sec_shedow.setEnabled(b);
			txt_one_min_shedow.setEnabled(b);
			txt_one_min.setEnabled(b);

			txt_five_min_shedow.setEnabled(b);
			txt_five_min.setEnabled(b);
			txt_thir_min_shedow.setEnabled(b);
			txt_thir_min.setEnabled(b);

			txt_thir_sec.setEnabled(b);
			txt_thir_sec_shedow.setEnabled(b);
			txt_two_min.setEnabled(b);
			txt_two_min_shedow.setEnabled(b);
			txt_ten_min.setEnabled(b);
			txt_ten_min_shedow.setEnabled(b);
			txt_one_hr.setEnabled(b);
			txt_one_hr_shedow.setEnabled(b);		
			
		}else{
			chk_settime.setEnabled(b);
			txt_hr_shedow.setEnabled(b);
			txt_min_shedow.setEnabled(b);
			txt_ampm.setEnabled(b);
			img_plushr.setEnabled(b);
			img_minushr.setEnabled(b);
			img_plusmin.setEnabled(b);
			img_minusmin.setEnabled(b);
			edit_txt_hr.setEnabled(b);
			edit_txt_min.setEnabled(b);
			rl_hr.setEnabled(b);
			rl_min.setEnabled(b);
		}
		
		txt_instruction.setEnabled(b);
		
	}

	/**
	 * Closes the picker, shows the chosen thumbnail and name in the chooser, and saves the
	 * full-size drawable and the label as MYCRACK and MYTXT. The name replacing the prompt is what
	 * lets the start button proceed.
	 */
	private void slectedCrack(int simage2, String scrtxt2) {
		crackopen = false;
		layputenable(true);		
		crIMG.setVisibility(View.VISIBLE);
		errow.setVisibility(View.VISIBLE);
		choosescreentxt.setText(scrtxt2);
		choosescreentxt.setTextColor(getResources().getColor(R.color.titlecolor));
		crackDialog.setVisibility(View.GONE);
		img_crack_choose_bg.setImageResource(R.drawable.button_hover);
		editor.putInt("MYCRACK", simage2);
		editor.putString("MYTXT", scrtxt2);
		editor.commit();
	}

	/**
	 * Runs on both gaining and losing focus, since hasFocus is not checked: a change on either
	 * field re-pads the other one and refreshes hr or min from it, so a minute of 5 shows as 05.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.edit_txt_hr:
			if (edit_txt_min.getText().toString().equals("")) {
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			} else {
				min = Integer.valueOf(edit_txt_min.getText().toString());
				edit_txt_min
						.setText(String.valueOf(String.format("%02d", min)));
			}
			break;
		case R.id.edit_txt_min:
			if (edit_txt_hr.getText().toString().equals("")) {
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			} else {
				hr = Integer.valueOf(edit_txt_hr.getText().toString());
				edit_txt_hr.setText(String.valueOf(String.format("%02d", hr)));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the picker and re-enables the screen, then shows either the idle state or, when a
	 * prank is armed, the stop button with the crack read back from preferences.
	 */
	protected void onResume() {
		crackDialog.setVisibility(View.GONE);
		if(choosescreentxt.getText().toString().equals(getResources().getString(R.string.choose_screen))){
			img_crack_choose_bg.setImageResource(R.drawable.button);
			choosescreentxt.setTextColor(getResources().getColor(R.color.ampmtxt));
			
		}
		layputenable(true);
		crackopen = false;
		if (!setSchedule) {
			chooseScreen.setEnabled(true);
			img_set.setImageResource(R.drawable.start);
		} else {
			chooseScreen.setEnabled(false);
		
			SharedPreferences preferences = getSharedPreferences(
					"PROJECT_NAME", Context.MODE_PRIVATE);
			// MYCRACK holds the full-screen imageN (image1 to image5 have consecutive ids); the
			// chooser shows its thumbnail crackeN, as when it was picked. Falls back to the first
			// crack and an empty label if nothing was saved.
			int crackimg = preferences.getInt("MYCRACK", R.drawable.image1);
			String mytxt = preferences.getString("MYTXT", "");
			img_set.setImageResource(R.drawable.stop);
			img_crack_choose_bg.setImageResource(R.drawable.button_hover);
			crIMG.setVisibility(View.VISIBLE);
			errow.setVisibility(View.VISIBLE);
			crIMG.setImageResource(CRACKIMG[crackimg - R.drawable.image1]);
			choosescreentxt.setText(mytxt);
			choosescreentxt.setTextColor(getResources().getColor(R.color.titlecolor));
		}
		super.onResume();

		// AdMob
		if (adView != null) {
			adView.resume();
			Log.i("Admob", "Resumed");
		}
		// Analytics
		mobileAppTracker.setReferralSources(this);
		mobileAppTracker.measureSession();
	}

	@Override
	protected void onPause() {
		// AdMob
		if (adView != null) {
			adView.pause();
			Log.i("Admob", "Paused");
		}
		super.onPause();
	}
	
	/**
	 * Releases whichever ad objects were created; each may still be null.
	 */
	@Override
	public void onDestroy() {
		// Facebook Ad
		if(fbadView != null) {
			fbadView.destroy();
		}
		// AdMob
		if (adView != null) {
			adView.destroy();
			Log.i("Admob", "Destroyed");
		}
		// Facebook interstitial AD
		if(interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	/**
	 * The interstitial is destroyed once the user closes it; the next loadInterstitialAd call
	 * creates a new one.
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		if(interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	/**
	 * Shows the interstitial the moment it finishes loading; banner callbacks go through the
	 * anonymous listener in onCreate instead.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}
}
