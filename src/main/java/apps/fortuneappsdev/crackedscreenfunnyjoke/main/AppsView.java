/*
 * Loads a remote page into a WebView behind a progress dialog. Any link the user follows is handed
 * to an outside app through ACTION_VIEW, and then the activity closes. The dialog appears right
 * after loading starts and is dismissed when the page finishes, when loading fails or when the
 * activity pauses. The cancel image, the back key and any load error all finish the activity, and
 * the first two also move its task to the background.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppsView extends Activity{

	private WebView webView;

	private ProgressDialog progressBar;

	private ImageView backbtn;

	public static String URL_SERVER = "https://www.moreapps.example"; 

	/**
	 * The pattern yields fourteen digits: day, month, year, then a 12-hour hour, minute and
	 * second.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.webview);
		backbtn = (ImageView) findViewById(R.id.cancel);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				moveTaskToBack(true);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load closes the activity instead of leaving an error page on screen.
				hideProgress();
				finish();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open in an external app instead of this WebView
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AppsView.this, "Not supported on your device.",
							1000).show();
					finish();
				}
				// Returning true stops the WebView from loading the URL itself, on both the
				// success and the catch path.
				return true;
			}
		});

		// The timestamp query makes the requested URL differ from one second to the next.
		String format = dateFormat.format(new Date());
		String url = URL_SERVER + "?random=" + format;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setInitialScale(1);
		webView.loadUrl(url);
		// The dialog is shown after loadUrl, so a page that finishes first can leave it open until
		// onPause hides it.
		showProgress();

	}

	private void hideProgress() {
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	private void showProgress() {
		// The dialog is built on the first call and reused on later calls.
		if (progressBar == null) {
			progressBar = new ProgressDialog(AppsView.this);
			progressBar.setMessage("Loading...");

		}
		progressBar.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		moveTaskToBack(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideProgress();
	}

}
