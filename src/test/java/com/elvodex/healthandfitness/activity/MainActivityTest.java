/*
 * Robolectric tests of MainActivity against the posts service from Services or a local Answering
 * server. They cover the first fetch filling the tab lists and the database, and failed answers
 * keeping stored posts and timestamp. They also cover pull to refresh and a fetch that outlives a
 * rotation, and how tabs, the sliding menu and its rows set colours, highlight, touch mode and
 * started intents. Helpers at the end find views by the ids and fragment tags the activity uses,
 * and replay swipes on the SlidingMenu.
 */
package com.elvodex.healthandfitness.activity;

import static com.elvodex.healthandfitness.Services.awaitFetch;
import static com.elvodex.healthandfitness.Services.ids;
import static com.elvodex.healthandfitness.Services.startMain;
import static com.elvodex.healthandfitness.Services.usePostsService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.Services.Answering;
import com.elvodex.healthandfitness.application.ElvoDex;
import com.elvodex.healthandfitness.fragment.PostsFragment;
import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.helper.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * An answer with service timestamp 5 and one post, id 9, filed in category 0 (the first tab);
	 * tests look for id 9 in that tab and for 5 as the stored timestamp.
	 */
	private static final String ONE_NEWS_POST = "{\"success\": true, \"timestamp\": 5, \"posts\": [{\"id\": 9,"
			+ " \"title\": \"T\", \"description\": \"\", \"html\": \"\", \"link\": \"\", \"image_url\": \"\","
			+ " \"youtube_id\": \"\", \"timestamp\": 1}], \"post_categories\": [{\"p\": 9, \"c\": 0}]}";

	@Test
	public void startShowsToolbarTabsColoursAndMenu() throws Exception {
		MainActivity activity = startMain();

		assertEquals(activity.getString(R.string.app_name_upper), text(activity, R.id.actionbar_title));
		String[] tabTitles = activity.getResources().getStringArray(R.array.tab_titles);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		// The strip's first child holds one view per tab.
		assertEquals(5, tabs.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(tabTitles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		assertEquals(5, pager(activity).getAdapter().getCount());
		assertColours(activity, R.drawable.background_news);

		String[] menuTitles = activity.getResources().getStringArray(R.array.menu_titles);
		ListView menu = menu(activity);
		assertEquals(10, menu.getAdapter().getCount());
		View row = menuRow(menu, 5);
		assertEquals(menuTitles[5], ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals(R.drawable.ic_youtube_channel,
				shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertTrue(menuRow(menu, 0).isActivated());
		assertFalse(row.isActivated());
	}

	@Test
	public void fetchFillsTheCategoryListsNewestFirst() throws Exception {
		MainActivity activity = startMain();

		// Categories 2 and 3 are read straight from the database. Post 4 is in both categories 1
		// and 3, so one post may sit in several lists.
		assertEquals(Arrays.asList(1L, 2L), ids(fragment(activity, 0).getListAdapter()));
		assertEquals(Arrays.asList(3L, 4L), ids(fragment(activity, 1).getListAdapter()));
		assertEquals(Arrays.asList(5L, 6L), ids(DatabaseHelper.getPosts(2, false)));
		assertEquals(Arrays.asList(7L, 4L, 8L), ids(DatabaseHelper.getPosts(3, false)));
		assertEquals("Stretching & mobility basics", DatabaseHelper.getPost(4).title);
		// False because the service timestamp just stored lies within UPDATE_INTERVAL of the
		// clock.
		assertFalse(ElvoDex.Data.shouldUpdate());
	}

	@Test
	public void failedFetchKeepsThePostsAndShowsAnError() throws Exception {
		MainActivity activity = startMain();
		long stored = ElvoDex.Data.getLastUpdateTimestamp();
		// A refused answer and a success that carries no posts both count as failures: the error
		// toast shows and tab 0 keeps its two posts.
		String[] answers = { "{\"success\": false}", "{\"success\": true}" };
		for (String answer : answers) {
			new Answering(200, answer, true).usedForPosts();
			activity.refreshData(-1);
			awaitFetch();
			assertEquals(activity.getString(R.string.error_get_data_failed), ShadowToast.getTextOfLatestToast());
			assertEquals(2, fragment(activity, 0).getListAdapter().getCount());
		}
		// A server error with an empty body leaves category 0 at posts 1 and 2.
		new Answering(500, "", true).usedForPosts();
		activity.refreshData(-1);
		awaitFetch();
		assertEquals(Arrays.asList(1L, 2L), ids(DatabaseHelper.getPosts(0, false)));

		// A category write that fails rolls back and keeps the stored timestamp.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// The trigger aborts every PostCategory insert and stays for the rest of this test. The
		// open and close pair goes through DatabaseManager so its shared connection count stays
		// balanced.
		db.execSQL("CREATE TRIGGER fail BEFORE INSERT ON PostCategory BEGIN SELECT RAISE(ABORT, 'fail'); END");
		DatabaseManager.getInstance().closeDatabase();
		// Cleared so the toast checked below can only come from this fetch.
		ShadowToast.reset();
		new Answering(200, ONE_NEWS_POST, true).usedForPosts();
		activity.refreshData(-1);
		awaitFetch();
		assertEquals(activity.getString(R.string.error_get_data_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(1L, 2L), ids(DatabaseHelper.getPosts(0, false)));
		// Still the first fetch's timestamp, not the answer's 5.
		assertEquals(stored, ElvoDex.Data.getLastUpdateTimestamp());
	}

	@Test
	public void noNetworkShowsAnErrorAndFetchesNothing() throws Exception {
		usePostsService();
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, ElvoDex.isConnectedToNetwork is false; the service is set
		// anyway, so inProgress staying false shows that no fetch was started.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(activity.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.GetPostsFromWeb.inProgress);
		assertEquals(0, fragment(activity, 0).getListAdapter().getCount());
	}

	@Test
	public void pullToRefreshFetchesFromTheStoredTimestamp() throws Exception {
		MainActivity activity = startMain();
		long stored = ElvoDex.Data.getLastUpdateTimestamp();
		// The gate is closed, so the server holds its answer and the fetch stays in progress while
		// the spinners are checked.
		Answering service = new Answering(200, ONE_NEWS_POST, false).usedForPosts();

		// The refresh starts from tab 1's fragment, yet the spinner shows on tab 0's.
		fragment(activity, 1).onRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(refreshing(fragment(activity, 0)));
		assertFalse(refreshing(fragment(activity, 1)));
		service.gate.countDown();
		awaitFetch();

		// The query carries the stored timestamp where usedForPosts put '#' in the URL; the
		// trailing space is the empty request body in Answering's format.
		assertEquals("GET timestamp=" + stored + " ", service.lastRequest);
		assertFalse(refreshing(fragment(activity, 0)));
		// After the answer tab 0 lists only post 9, and the answer's timestamp 5 is stored.
		assertEquals(Arrays.asList(9L), ids(fragment(activity, 0).getListAdapter()));
		assertEquals(5, ElvoDex.Data.getLastUpdateTimestamp());
	}

	@Test
	public void rotationKeepsColoursAndTheFetchEndsOnTheNewActivity() throws Exception {
		// With the gate closed, the fetch started in setup is still waiting when the activity is
		// recreated, so its result has to reach the new instance, which controller.get() returns
		// from then on.
		Answering service = new Answering(200, ONE_NEWS_POST, false).usedForPosts();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.recreate();
		service.gate.countDown();
		awaitFetch();

		PostsFragment news = fragment(controller.get(), 0);
		assertEquals(Arrays.asList(9L), ids(news.getListAdapter()));
		assertFalse(refreshing(news));
		assertColours(controller.get(), R.drawable.background_news);
	}

	@Test
	public void switchingTabsSetsColoursHighlightAndTouchMode() throws Exception {
		MainActivity activity = startMain();
		View content = content(activity);

		// On tab 0 a swipe from x 120 opens the menu; toggle closes it before the tab changes.
		swipeRight(activity, 120);
		assertTrue(content.getLeft() > 0);
		activity.toggle();
		idle();

		pager(activity).setCurrentItem(2);
		idle();
		assertColours(activity, R.drawable.background_recipes);
		assertTrue(menuRow(menu(activity), 2).isActivated());
		assertFalse(menuRow(menu(activity), 0).isActivated());
		// On tab 2 the same swipe is ignored, while one from x 5, inside the edge margin, opens
		// the menu: that tab uses the margin touch mode.
		swipeRight(activity, 120);
		assertEquals(0, content.getLeft());
		swipeRight(activity, 5);
		assertTrue(content.getLeft() > 0);
	}

	@Test
	public void menuOpensAndClosesAndItsTabRowsShowTheirTab() throws Exception {
		MainActivity activity = startMain();
		View content = content(activity);

		// Fully open, the content's left edge is the SlidingMenu's width less the behind offset,
		// the open position SlidingMenu computes.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		idle();
		assertEquals(activity.getSlidingMenu().getWidth() - activity.getResources().getDimensionPixelSize(
				R.dimen.sliding_menu_offset_width), content.getLeft());
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		assertEquals(0, content.getLeft());

		activity.toggle();
		idle();
		menu(activity).performItemClick(null, 3, 3);
		idle();
		assertEquals(0, content.getLeft());
		assertEquals(3, pager(activity).getCurrentItem());
	}

	@Test
	public void linkRowsStartTheirIntents() throws Exception {
		MainActivity activity = startMain();
		pager(activity).setCurrentItem(1);

		// Rows 5 and 6 name an app package for their web address, while rows 7 and 8 have none;
		// the '@' of the mail address comes back percent-encoded.
		assertEquals("http://www.youtube.com/channel/UCexamplechannel0000000 com.google.android.youtube",
				started(activity, 5));
		assertEquals("http://instagram.com/_u/exampleprofile com.instagram.android", started(activity, 6));
		assertEquals("http://fitnessapp.example null", started(activity, 7));
		assertEquals("mailto:contact%40fitnessapp.example null", started(activity, 8));

		// Row 9 passes the current tab as TAB_INDEX, and the current tab's row keeps the
		// highlight.
		menu(activity).performItemClick(null, 9, 9);
		idle();
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(1, about.getIntExtra(AboutActivity.TAB_INDEX, -1));
		assertTrue(menuRow(menu(activity), 1).isActivated());
	}

	/**
	 * Clicks a menu row and returns the started intent's data and package; a chooser's wrapped intent.
	 */
	private static String started(MainActivity activity, int row) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// what this click started.
		menu(activity).performItemClick(null, row, row);
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		return intent.getDataString() + " " + intent.getPackage();
	}

	/**
	 * A down at fromX, ten moves of 15 px 10 ms apart, then an up 150 px to the right, all at y
	 * 200. They go to the SlidingMenu so that onInterceptTouchEvent and its ViewDragHelper see
	 * them, and the rightward speed at release settles the content open when the gesture is taken.
	 */
	private static void swipeRight(MainActivity activity, float fromX) {
		View menu = activity.getSlidingMenu();
		long time = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 10; i++) {
			menu.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, fromX + i * 15, 200, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, fromX + 150, 200, 0));
		idle();
	}

	private static void idle() {
		// Advancing the main looper's clock a second runs the settle frames that SlidingMenu posts
		// and other delayed work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The window, the tab strip wrapper and the toolbar all take the given drawable's colour.
	 */
	private static void assertColours(MainActivity activity, int background) {
		int colour = ((ColorDrawable) activity.getResources().getDrawable(background)).getColor();
		assertEquals(colour, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.tabs_wrapper).getBackground()).getColor());
		assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
	}

	private static View content(MainActivity activity) {
		// Child 1 is the content, since SlidingMenu adds the menu at index 0.
		return activity.getSlidingMenu().getChildAt(1);
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	private static ListView menu(MainActivity activity) {
		return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView();
	}

	private static View menuRow(ListView menu, int position) {
		// With a null convertView the adapter builds a new row, whose activated state shows the
		// selection at the moment of the call.
		return menu.getAdapter().getView(position, null, menu);
	}

	static PostsFragment fragment(MainActivity activity, int position) {
		// FragmentPagerAdapter tags each page's fragment this way; a page it has not created gives
		// null.
		return (PostsFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	private static boolean refreshing(PostsFragment fragment) {
		return ((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_container)).isRefreshing();
	}
}
