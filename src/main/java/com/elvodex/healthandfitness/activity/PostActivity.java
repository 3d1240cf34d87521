/*
 * Shows one post. It loads the post by the id in the launching intent, renders its HTML in a
 * WebView inside a ScrollView, and offers sharing, favorite toggling and an optional YouTube
 * thumbnail that opens the video. The tab index extra picks the window and action bar background
 * and the subtitle, so it must match a FragmentAdapter index and a position in the tab_titles
 * array. Opening the post marks it read in the database, and PostsAdapter greys read rows. On
 * recreation the ScrollView offset is saved and then restored once the page has loaded.
 */
package com.elvodex.healthandfitness.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;
import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.model.Post;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PostActivity extends ActionBarActivity {

	/**
	 * Intent extra keys read in onCreate and onCreateOptionsMenu. A missing post id falls back to
	 * 0, and a missing tab index falls back to 0, the news index.
	 */
	public static final String POST_ID = "post_id";
	public static final String TAB_INDEX = "tab_index";

	private static final String YOUTUBE_VIDEO_URL = "http://youtube.com/watch?v=#";
	private static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/#/hqdefault.jpg";

	private ScrollView scrollView;
	private WebView webView;
	/**
	 * Kept from onCreateOptionsMenu so onOptionsItemSelected can switch the favorite items; it is
	 * null until the menu is created.
	 */
	private Menu menu = null;
	private ImageView youtubeThumbnailImageview;
	private FrameLayout youtubeThumbnailLayout;

	/**
	 * Scroll offset read from saved state; shouldScroll makes onPageFinished apply it once.
	 */
	private int scrollY = 0;
	private boolean shouldScroll = false;

	/**
	 * Loaded by whichever of onCreate or onCreateOptionsMenu runs first on this instance, and
	 * stays null if the lookup returns nothing.
	 */
	private Post post = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (post == null) {
			long postId = getIntent().getLongExtra(POST_ID, 0);
			post = DatabaseHelper.getPost(postId);
		}

		// With no post the activity closes before any layout is set, so none of the view fields
		// below are assigned.
		if (post == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_post);

		// SetupViews
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_back);

		// Setup Actionbar
		int tabIndex = getIntent().getIntExtra(TAB_INDEX, 0);
		setColor(tabIndex);
		setupActionBar(post.title, tabIndex);

		// Only a recreated activity has saved state, so a fresh open starts at the top.
		if (savedInstanceState != null) {
			scrollY = savedInstanceState.getInt("scrollY");
			shouldScroll = true;
		}

		youtubeThumbnailLayout = (FrameLayout) findViewById(R.id.youtube_layout);
		youtubeThumbnailImageview = (ImageView) findViewById(R.id.youtube_thumbnail);

		// A null or empty youtubeId hides the thumbnail block; otherwise the shared ImageLoader
		// fetches the image into the view.
		if (!TextUtils.isEmpty(post.youtubeId)) {
			youtubeThumbnailLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(YOUTUBE_THUMBNAIL_URL.replace("#", post.youtubeId),
					youtubeThumbnailImageview);
		} else {
			youtubeThumbnailLayout.setVisibility(View.GONE);
		}

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebChromeClient(new WebChromeClient());
		// Overview mode, wide viewport, zoom and JavaScript are all off, so the post renders at
		// the WebView's own width with scripts disabled.
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Returning true consumes the long press, so the WebView's own long-press handling does
		// not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// The base URL points at the app's assets, so the relative style.css link resolves to
		// assets/style.css and styles the post HTML that follows it.
		String css = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />";
		webView.loadDataWithBaseURL("file:///android_asset/", css + post.html, "text/html", "UTF-8", null);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens outside the app. Returning true keeps the WebView on the post. A
				// link that no app handles does nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The flag is cleared first so later page loads do not jump back to the saved
				// offset. The scroll is posted to run 300 ms later rather than at once.
				if (shouldScroll) {
					shouldScroll = false;
					view.postDelayed(new Runnable() {

						@Override
						public void run() {
							// The offset belongs to the outer ScrollView, matching what
							// onSaveInstanceState stored.
							scrollView.scrollTo(0, scrollY);
						}
					}, 300);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});

		// Sets the read flag to 1 on every open, including a recreation after rotation.
		DatabaseHelper.updateReadForPost(post.id, 1);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Repeats the null check so an activity without a post closes.
		if (post == null) {
			finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the ScrollView offset under the same scrollY key that onCreate reads back.
		outState.putInt("scrollY", scrollView.getScrollY());
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Repeats onCreate's lookup so the menu has a post even if this runs first. If the lookup
		// fails, the activity closes and no menu is shown.
		if (post == null) {
			long postId = getIntent().getLongExtra(POST_ID, 0);
			post = DatabaseHelper.getPost(postId);
		}

		if (post == null) {
			finish();
			return false;
		}

		getMenuInflater().inflate(R.menu.post, menu);
		// Any nonzero favorite value counts as a favorite, so exactly one of the add and remove
		// items is visible.
		boolean favorite = post.favorite != 0;
		menu.findItem(R.id.action_favorites_add).setVisible(!favorite);
		menu.findItem(R.id.action_favorites_remove).setVisible(favorite);
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar's back icon arrives as android.R.id.home and is handled like the back key,
		// so the same exit animation runs.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_share:
			sharePost();
			return true;
		// Each favorite action writes the database flag and swaps the two items' visibility;
		// post.favorite itself is not changed here.
		case R.id.action_favorites_add:
			DatabaseHelper.updateFavoriteForPost(post.id, 1);
			menu.findItem(R.id.action_favorites_add).setVisible(false);
			menu.findItem(R.id.action_favorites_remove).setVisible(true);
			Toast.makeText(this, R.string.toast_added_to_favorites, Toast.LENGTH_SHORT).show();
			return true;
		case R.id.action_favorites_remove:
			DatabaseHelper.updateFavoriteForPost(post.id, 0);
			menu.findItem(R.id.action_favorites_add).setVisible(true);
			menu.findItem(R.id.action_favorites_remove).setVisible(false);
			Toast.makeText(this, R.string.toast_removed_from_favorites, Toast.LENGTH_SHORT).show();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit animation with open_main and close_next; it follows
		// super.onBackPressed so it applies to the finishing activity.
		overridePendingTransition(R.anim.open_main, R.anim.close_next);
	}

	/**
	 * Does nothing for posts without a YouTube id.
	 */
	public void onYoutubeClick(View view) {
		if (!TextUtils.isEmpty(post.youtubeId)) {
			openYoutubeVideo();
		}
	}

	@SuppressLint("InlinedApi")
	private void sharePost() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The share chooser opens as a new document on Lollipop and later, and in a new task
		// before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		} else {
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The subject is the post title and the text is the post link, sent as plain text.
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, post.title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, post.link);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.chooser_share)));
	}

	@SuppressLint("InlinedApi")
	private void openYoutubeVideo() {
		String youtubeVideoUrl = YOUTUBE_VIDEO_URL.replace("#", post.youtubeId);
		Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeVideoUrl));
		// Targets the YouTube app first. If that app is missing, ActivityNotFoundException
		// triggers a second view intent with no package set, which any handler of the URL can
		// take.
		open.setPackage("com.google.android.youtube");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		} else {
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			startActivity(open);
		} catch (ActivityNotFoundException ex) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeVideoUrl)));
		}
	}

	@SuppressLint("InflateParams")
	private void setupActionBar(String title, int index) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View customNav = inflater.inflate(R.layout.actionbar_custom_view_with_marquee, null);

		TextView textTitle = (TextView) customNav.findViewById(R.id.actionbar_title);
		TextView textSubtitle = (TextView) customNav.findViewById(R.id.actionbar_subtitle);
		String[] titles = getResources().getStringArray(R.array.tab_titles);
		textTitle.setText(title);
		textSubtitle.setText(titles[index]);
		// A selected TextView is what lets a marquee ellipsize scroll, if the layout sets one.
		textTitle.setSelected(true);

		ActionBar ab = getSupportActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(customNav);
		// Elevation 0 removes the action bar's shadow.
		ab.setElevation(0);
	}

	/**
	 * Paints both the window background and the action bar with the drawable for the tab the post
	 * came from; any other index leaves the theme's defaults.
	 */
	private void setColor(int selectedTab) {
		switch (selectedTab) {
		case FragmentAdapter.INDEX_NEWS:
			getWindow().setBackgroundDrawableResource(R.drawable.background_news);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_news));
			break;
		case FragmentAdapter.INDEX_TRAININGS:
			getWindow().setBackgroundDrawableResource(R.drawable.background_trainings);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_trainings));
			break;
		case FragmentAdapter.INDEX_RECIPES:
			getWindow().setBackgroundDrawableResource(R.drawable.background_recipes);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_recipes));
			break;
		case FragmentAdapter.INDEX_MOTIVATIONS:
			getWindow().setBackgroundDrawableResource(R.drawable.background_motivations);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_motivations));
			break;
		case FragmentAdapter.INDEX_FAVORITES:
			getWindow().setBackgroundDrawableResource(R.drawable.background_favorites);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.background_favorites));
			break;
		default:
			break;
		}
	}

}
