/*
 * Builds a dialog from the alert_dialog layout, fills its nine fixed slots with the given apps,
 * hides the slots it has no app for, and shows it. Tapping a slot sends the user to that app's
 * store page through openStorePage, which tries the store app first and the web page second. Exit
 * closes the dialog and then hands the click to the caller's listener. Cancel only closes it. A
 * new dialog is built on every call, and nothing is kept between calls.
 */
package apps.fortuneappsdev.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The exit dialog: up to nine other apps, each opening its store page, then Exit and Cancel.
 */
public class AnimatedAlertDialog {

	/**
	 * Slot i is made of LAYOUTS[i], IMAGES[i] and NAMES[i]. The three arrays must stay the same
	 * length and in the same order, because the loop below walks LAYOUTS.length and uses the same
	 * i in all three.
	 */
	private static final int[] LAYOUTS = { R.id.ll_image_0, R.id.ll_image_1, R.id.ll_image_2,
			R.id.ll_image_3, R.id.ll_image_4, R.id.ll_image_5, R.id.ll_image_6, R.id.ll_image_7,
			R.id.ll_image_8 };
	private static final int[] IMAGES = { R.id.iv_image_0, R.id.iv_image_1, R.id.iv_image_2,
			R.id.iv_image_3, R.id.iv_image_4, R.id.iv_image_5, R.id.iv_image_6, R.id.iv_image_7,
			R.id.iv_image_8 };
	private static final int[] NAMES = { R.id.tv_name_0, R.id.tv_name_1, R.id.tv_name_2,
			R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7,
			R.id.tv_name_8 };

	/**
	 * cancelable says whether Back or a touch outside may close the dialog. exitListener runs
	 * after the dialog is closed by Exit.
	 */
	public void showDialog(final Activity activity, ArrayList<AnimatedAppInfo> appInfos,
			boolean cancelable, final View.OnClickListener exitListener) {
		final Dialog dialog = new Dialog(activity);
		// The window feature has to be requested before setContentView, because Android refuses
		// feature requests once content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(cancelable);
		for (int i = 0; i < LAYOUTS.length; i++) {
			View item = dialog.findViewById(LAYOUTS[i]);
			// Slots past the end of the list are set GONE so they take no room. With four apps,
			// slots 4 to 8 vanish. An app past the ninth is never shown, and an empty list hides
			// every slot.
			if (i >= appInfos.size()) {
				item.setVisibility(View.GONE);
				continue;
			}
			// It is read on each pass so that each slot's listener keeps its own app, not the last
			// one read.
			final AnimatedAppInfo appInfo = appInfos.get(i);
			((ImageView) dialog.findViewById(IMAGES[i])).setImageResource(appInfo.drawable);
			((TextView) dialog.findViewById(NAMES[i])).setText(appInfo.name);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openStorePage(activity, appInfo.packageName);
				}
			});
		}
		dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so it is already closing when exitListener runs.
				dialog.dismiss();
				exitListener.onClick(v);
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens the store app's page for packageName through the market scheme. When no activity takes
	 * that intent, startActivity throws ActivityNotFoundException, and the same page is then
	 * opened as a web address.
	 */
	private void openStorePage(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
