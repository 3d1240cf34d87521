/*
 * Drives PostActivity under Robolectric, and each test first calls startMain. A post is opened in
 * one of two ways: by replaying the intent that a list row click started, or by building the
 * activity from an intent that carries a post id and tab index 0. The checks read back toolbar
 * texts, the window background, web view content, menu item visibility, toasts, started intents
 * and the stored post row. This covers both what is shown and the read and favorite flags in the
 * database.
 */
package com.elvodex.healthandfitness.activity;

import static com.elvodex.healthandfitness.Services.ids;
import static com.elvodex.healthandfitness.Services.startMain;
import static com.elvodex.healthandfitness.activity.MainActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

	@Test
	public void tappedRowOpensItsPostAndMarksItRead() throws Exception {
		MainActivity main = startMain();
		// Clicking position 0 of the tab-1 list makes MainActivity start an activity, and that
		// started intent is fed into a new PostActivity so the extras MainActivity really sends
		// are used.
		fragment(main, 1).getListView().performItemClick(null, 0, 0);
		PostActivity post = Robolectric.buildActivity(PostActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();

		// The first row of tab 1 is expected to be post 3 in the Trainings category, which the
		// later getPost(3) checks depend on.
		assertEquals("10-minute morning workout", text(post, R.id.actionbar_title));
		assertEquals("Trainings", text(post, R.id.actionbar_subtitle));
		// The window background must have the same colour as the trainings drawable, so the screen
		// colour follows the post's category.
		assertEquals(((ColorDrawable) post.getResources().getDrawable(R.drawable.background_trainings)).getColor(),
				((ColorDrawable) post.getWindow().getDecorView().getBackground()).getColor());
		// The HTML is loaded with the asset folder as base URL and a stylesheet link in front, so
		// the relative href resolves to style.css among the assets.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(post)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"
				+ DatabaseHelper.getPost(3).html, page.data);
		// Post 3 has a video, so its video panel is shown.
		assertEquals(View.VISIBLE, post.findViewById(R.id.youtube_layout).getVisibility());
		// Opening the post stores read as 1 in the database.
		assertEquals(1, DatabaseHelper.getPost(3).read);

		// With an id that matches no post (99), the activity finishes itself instead of staying
		// open.
		PostActivity unknown = Robolectric.buildActivity(PostActivity.class,
				new Intent().putExtra(PostActivity.POST_ID, 99L)).setup().get();
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void favoritesAreAddedAndRemovedFromThePostMenu() throws Exception {
		MainActivity main = startMain();
		PostActivity post = open(1);
		Menu menu = ((Toolbar) post.findViewById(R.id.toolbar)).getMenu();
		// A post that is not yet a favorite shows only the add item.
		assertTrue(menu.findItem(R.id.action_favorites_add).isVisible());
		assertFalse(menu.findItem(R.id.action_favorites_remove).isVisible());

		// Clicking add swaps which of the two items is visible and shows the added toast.
		shadowOf(post).clickMenuItem(R.id.action_favorites_add);
		assertFalse(menu.findItem(R.id.action_favorites_add).isVisible());
		assertTrue(menu.findItem(R.id.action_favorites_remove).isVisible());
		assertEquals(post.getString(R.string.toast_added_to_favorites), ShadowToast.getTextOfLatestToast());

		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
		// Idling the main looper after paging to tab 4 lets the favorites list refresh, and it
		// must then hold only post 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1L), ids(fragment(main, 4).getListAdapter()));
		// Post 1 was opened and so marked read, yet its row in the favorites tab keeps the normal
		// title colour and hides the favorite marker.
		View row = fragment(main, 4).getListAdapter().getView(0, null, null);
		assertEquals(post.getResources().getColor(R.color.list_text_color),
				((TextView) row.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(View.GONE, row.findViewById(R.id.favorite).getVisibility());

		// Removing brings back the add item and stores favorite as 0.
		shadowOf(post).clickMenuItem(R.id.action_favorites_remove);
		assertTrue(menu.findItem(R.id.action_favorites_add).isVisible());
		assertEquals(post.getString(R.string.toast_removed_from_favorites), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DatabaseHelper.getPost(1).favorite);
	}

	@Test
	public void shareSendsTitleAndLinkThroughAChooser() throws Exception {
		startMain();
		PostActivity post = open(1);
		// Sharing starts a chooser whose wrapped SEND intent carries the post title as subject and
		// the post link as text.
		shadowOf(post).clickMenuItem(R.id.action_share);

		Intent chooser = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(post.getString(R.string.chooser_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Walking 8,000 steps a day", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://fitnessapp.example/posts/1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void videoClickOpensTheVideo() throws Exception {
		startMain();
		PostActivity post = open(3);
		// Clicking the video panel starts a view intent for the post's YouTube watch URL, aimed at
		// the YouTube app package.
		post.findViewById(R.id.youtube_layout).performClick();

		Intent video = shadowOf(post).getNextStartedActivity();
		assertEquals("http://youtube.com/watch?v=wkout10min1", video.getDataString());
		assertEquals("com.google.android.youtube", video.getPackage());
		// Post 1 has no video, so its panel is gone.
		assertEquals(View.GONE, open(1).findViewById(R.id.youtube_layout).getVisibility());
	}

	@Test
	public void linkInAPostOpensOutsideTheApp() throws Exception {
		startMain();
		PostActivity post = open(1);
		WebView webView = webView(post);

		// The web view client returns true for the link, so the web view does not load it; an
		// ACTION_VIEW intent for the same URL is started instead.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"http://fitnessapp.example/posts/1"));
		Intent link = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://fitnessapp.example/posts/1", link.getDataString());
	}

	/**
	 * Builds a post activity straight from a post id with tab index 0, without going through the
	 * list.
	 */
	private static PostActivity open(long id) {
		Intent intent = new Intent().putExtra(PostActivity.POST_ID, id).putExtra(PostActivity.TAB_INDEX, 0);
		return Robolectric.buildActivity(PostActivity.class, intent).setup().get();
	}

	private static WebView webView(PostActivity post) {
		return (WebView) post.findViewById(R.id.webview);
	}

	private static String text(PostActivity post, int id) {
		return ((TextView) post.findViewById(id)).getText().toString();
	}
}
