/*
 * Runs the AppsView page under Robolectric and checks its web flow. The page loads the server
 * address with a query stamp while a "Loading..." progress dialog shows, and the dialog goes away
 * when the page finishes. A tapped link leaves for an outside viewer and closes the page. A load
 * error, the cancel view and Back each finish the page.
 */
package apps.fortuneappsdev.crackedscreenfunnyjoke.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Pattern;

import apps.fortuneappsdev.crackedscreenfunnyjoke.R;

@RunWith(RobolectricTestRunner.class)
public class AppsViewTest {

	/**
	 * Each call builds a new activity through the whole start-up lifecycle, so a test that opens
	 * several pages gets separate ones.
	 */
	private AppsView open() {
		return Robolectric.buildActivity(AppsView.class).setup().get();
	}

	private static WebView webView(AppsView page) {
		return page.findViewById(R.id.webview);
	}

	@Test
	public void pageLoadsTheServerWithATimestampAndOpensLinksOutside() {
		AppsView page = open();
		WebView web = webView(page);
		String url = shadowOf(web).getLastLoadedUrl();
		// Pattern.quote keeps any dots or slashes in the server address literal. The query must be
		// random= followed by exactly 14 digits.
		assertTrue(url, url.matches(Pattern.quote(AppsView.URL_SERVER) + "\\?random=\\d{14}"));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Loading...", shadowOf(progress).getMessage().toString());

		// The client's callbacks are invoked by hand here, in the way the WebView calls them when
		// a load ends.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url);
		assertFalse(progress.isShowing());
		// A true result means the page handled the link itself. The test then expects a VIEW
		// intent for the same address and expects the page to be finishing.
		assertTrue(client.shouldOverrideUrlLoading(web, AppsView.URL_SERVER + "/app"));
		Intent link = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(AppsView.URL_SERVER + "/app", link.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void errorCancelAndBackCloseThePage() {
		AppsView failed = open();
		// The error code -2 is passed along with a failing description. The page must finish, and
		// its progress dialog must no longer show.
		shadowOf(webView(failed)).getWebViewClient().onReceivedError(webView(failed), -2, "offline", AppsView.URL_SERVER);
		assertTrue(failed.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AppsView cancelled = open();
		cancelled.findViewById(R.id.cancel).performClick();
		assertTrue(cancelled.isFinishing());

		AppsView backed = open();
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
	}
}
