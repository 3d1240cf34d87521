/*
 * Runs the main screen: a pager of content tabs with a tab strip, a left sliding menu, and a
 * background task that downloads, parses and saves posts and then refreshes the tab lists.
 * Selecting a page sets that tab's colours, records it in pagerPosition and moves the menu
 * highlight to match. onResume attaches the activity to the application and starts a fetch when
 * ElvoDex.Data reports it is due and none is running; onPause detaches it. Tab fragments are
 * looked up by tags built from android:switcher:, the pager id and the page index. Menu items
 * below PAGE_COUNT switch pages; the others start external apps or AboutActivity after a delay
 * that lets the menu close.
 */
package com.elvodex.healthandfitness.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;
import com.elvodex.healthandfitness.application.ElvoDex;
import com.elvodex.healthandfitness.application.ElvoDexAsyncTask;
import com.elvodex.healthandfitness.fragment.MotivationsFragment;
import com.elvodex.healthandfitness.fragment.NewsFragment;
import com.elvodex.healthandfitness.fragment.RecipesFragment;
import com.elvodex.healthandfitness.fragment.SlidingMenuFragment;
import com.elvodex.healthandfitness.fragment.TrainingsFragment;
import com.elvodex.healthandfitness.server.GetPosts;
import com.elvodex.healthandfitness.slidingmenu.SlidingFragmentActivity;
import com.elvodex.healthandfitness.slidingmenu.SlidingMenu;
import com.elvodex.healthandfitness.view.CustomViewPager;
import com.elvodex.healthandfitness.view.PagerSlidingTabStrip;

/**
 * Also acts as the sliding menu's listener, receiving every item tap through onMenuItemSelected.
 */
public class MainActivity extends SlidingFragmentActivity implements SlidingMenuFragment.ListSelectedListener
{

	// == Static constants ==
	private static final long SLIDING_MENU_CLOSE_TIME = 450;


	// == Data ==
	private String[] tabTitles;
	/**
	 * Index of the last selected page, starting at 0. onResume uses it to restore the menu
	 * highlight, the menu handler uses it to restore the highlight after non-page items, and it is
	 * passed to AboutActivity for its colours.
	 */
	private int pagerPosition = 0;

	// == Views ==
	private CustomViewPager pager;
	private FragmentAdapter adapter;
	/**
	 * Created on a fresh start or found in the fragment manager after re-creation; the page
	 * listener, onResume and the menu handler all rely on it being set.
	 */
	private SlidingMenuFragment slidingMenuFragment;
	private PagerSlidingTabStrip tabs;
	private LinearLayout tabsWrapper;

	/**
	 * Nested and static, so it reaches the activity only through the inherited activity field. The
	 * result is null when cancelled, false when fetching or parsing fails, and otherwise the
	 * success flag after saving.
	 */
	public static class GetPostsFromWeb extends ElvoDexAsyncTask<Void, Integer, Boolean>
	{

		// == Static globals ==
		public static boolean inProgress = false;

		// == GetPosts ==
		private GetPosts getPosts;

		public GetPostsFromWeb (MainActivity activity)
		{
			super (activity);
			getPosts = new GetPosts ();
		}

		@Override
		protected void onPreExecute ()
		{
			super.onPreExecute ();
			// Set on the UI thread before the background work begins, so onResume sees it at once.
			inProgress = true;
		}

		@Override
		protected void onActivityAttached ()
		{
			super.onActivityAttached ();
		}

		@Override
		protected void onActivityDetached ()
		{
			super.onActivityDetached ();
		}

		@Override
		protected Boolean doInBackground (Void... params)
		{

			// Cancellation is checked before and between each step. A cancelled AsyncTask never
			// gets onPostExecute, so the flag has to be cleared here on that path.
			if (isCancelled ())
			{
				inProgress = false;
				return null;
			}

			getPosts.getData ();

			if (isCancelled ())
			{
				inProgress = false;
				return null;
			}

			// A failed download skips parsing and saving; false leads onPostExecute to show the
			// error toast.
			if (!getPosts.getSuccess ())
			{
				return false;
			}

			getPosts.parseData ();

			if (isCancelled ())
			{
				inProgress = false;
				return null;
			}

			if (!getPosts.getSuccess ())
			{
				return false;
			}

			getPosts.saveData ();

			// Saving is the last step, so its success flag is the final result.
			return getPosts.getSuccess ();

		}

		@Override
		protected void onPostExecute (Boolean result)
		{
			// The refresh indicators of every tab fragment found are turned off first, whatever
			// the result; lists are repopulated only on true.
			super.onPostExecute (result);

			NewsFragment fragmentNews = null;
			TrainingsFragment fragmentTrainings = null;
			RecipesFragment fragmentRecipes = null;
			MotivationsFragment fragmentMotivations = null;
			
			// The inherited activity reference is checked before each use; when it is null no
			// fragment is touched and no toast is shown.
			if (activity != null)
			{
				// The tag is android:switcher:, then the pager id, a colon and the page index; a
				// fragment not yet created gives null and is skipped.
				fragmentNews = (NewsFragment) ((MainActivity) activity).getSupportFragmentManager ()
						.findFragmentByTag ("android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_NEWS);
				if (fragmentNews != null)
				{
					fragmentNews.setRefreshing (false);
				}
				fragmentTrainings = (TrainingsFragment) ((MainActivity) activity).getSupportFragmentManager ()
						.findFragmentByTag ("android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_TRAININGS);
				if (fragmentTrainings != null)
				{
					fragmentTrainings.setRefreshing (false);
				}
				fragmentRecipes = (RecipesFragment) ((MainActivity) activity).getSupportFragmentManager ()
						.findFragmentByTag ("android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_RECIPES);
				if (fragmentRecipes != null)
				{
					fragmentRecipes.setRefreshing (false);
				}
				fragmentMotivations = (MotivationsFragment) ((MainActivity) activity).getSupportFragmentManager ()
						.findFragmentByTag ("android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_MOTIVATIONS);
				if (fragmentMotivations != null)
				{
					fragmentMotivations.setRefreshing (false);
				}
			}

			// Null comes only from the cancelled path, and then neither repopulating nor the toast
			// happens.
			if (result != null)
			{
				if (result)
				{
					if (activity != null)
					{

						if (fragmentNews != null)
						{
							fragmentNews.populateList ();
						}
						if (fragmentTrainings != null)
						{
							fragmentTrainings.populateList ();
						}
						if (fragmentRecipes != null)
						{
							fragmentRecipes.populateList ();
						}
						if (fragmentMotivations != null)
						{
							fragmentMotivations.populateList ();
						}
						
					}
				}
				else
				{
					if (activity != null)
					{
						Toast.makeText (activity, R.string.error_get_data_failed, Toast.LENGTH_LONG).show ();
					}
				}
			}

			// Cleared after both success and failure, so the next onResume may start another
			// fetch.
			inProgress = false;

		}

	}

	// == Overriden methods from Activity ==

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_main);

		Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
		setSupportActionBar (toolbar);
		toolbar.setNavigationIcon (R.drawable.ic_drawer);
		// setupActionBar needs the support action bar, so it runs after setSupportActionBar.
		setupActionBar ();

		pager = (CustomViewPager) findViewById (R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById (R.id.tabs);
		// tabsWrapper must be found before the setColor call below, which sets its background.
		tabsWrapper = (LinearLayout) findViewById (R.id.tabs_wrapper);

		// Tab 0's colours, on every creation. A pager restored on another tab calls onPageSelected,
		// which sets that tab's colours.
		setColor (FragmentAdapter.INDEX_NEWS);
		
		tabTitles = getResources ().getStringArray (R.array.tab_titles);
		adapter = new FragmentAdapter (getSupportFragmentManager (), tabTitles);
		pager.setAdapter (adapter);
		// The tab strip is bound only after the pager has its adapter.
		tabs.setViewPager (pager);

		ViewPager.SimpleOnPageChangeListener viewPagerListener = new ViewPager.SimpleOnPageChangeListener ()
		{
			@Override
			public void onPageSelected (int position)
			{
				super.onPageSelected (position);
				setColor (position);
				pagerPosition = position;
				// Clearing first and then marking the new index leaves only the current page
				// highlighted in the menu.
				slidingMenuFragment.removeSelection ();
				slidingMenuFragment.setItemSelected (position);

				// On the first page a drag anywhere can open the menu; on other pages only a drag
				// from the edge margin does, so drags elsewhere stay with the pager.
				switch (position)
				{
					case FragmentAdapter.INDEX_NEWS :
						MainActivity.this.getSlidingMenu ().setTouchModeAbove (
								SlidingMenu.TOUCHMODE_FULLSCREEN);
						break;

					default :
						MainActivity.this.getSlidingMenu ().setTouchModeAbove (
								SlidingMenu.TOUCHMODE_MARGIN);
						break;
				}

			}
		};
		tabs.setOnPageChangeListener (viewPagerListener);

		// The behind view must exist before a fragment is placed in its menu_frame.
		setBehindContentView (R.layout.sliding_menu_frame);
		// Only a fresh start adds the menu fragment; after re-creation the fragment manager
		// restores it, so it is looked up by container id rather than added again.
		if (savedInstanceState == null)
		{
			FragmentTransaction t = this.getSupportFragmentManager ().beginTransaction ();

			slidingMenuFragment = new SlidingMenuFragment ();
			t.replace (R.id.menu_frame, slidingMenuFragment);

			t.commit ();
		}
		else
		{

			slidingMenuFragment = (SlidingMenuFragment) this.getSupportFragmentManager ().findFragmentById (
					R.id.menu_frame);

		}

		SlidingMenu sm = getSlidingMenu ();
		sm.setMode (SlidingMenu.LEFT);
		sm.setShadowWidthRes (R.dimen.sliding_menu_shadow_width);
		sm.setShadowDrawable (R.drawable.sliding_menu_shadow);
		sm.setBehindOffsetRes (R.dimen.sliding_menu_offset_width);
		sm.setFadeEnabled (false);
		sm.setBehindScrollScale (0.0f);
		// Matches the first page, which is where the pager starts on a fresh start.
		sm.setTouchModeAbove (SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	@Override
	public void onResume ()
	{
		super.onResume ();
		// Restores the menu highlight, which may have been cleared while away.
		slidingMenuFragment.setItemSelected (pagerPosition);

		((ElvoDex) getApplication ()).attach (this);

		// A fetch starts only when the data reports it is due and no GetPostsFromWeb is running;
		// passing -1 to refreshData matches no page, so all four tab fragments get the refresh
		// indicator.
		if (ElvoDex.Data.shouldUpdate () && !GetPostsFromWeb.inProgress)
		{
			if (ElvoDex.isConnectedToNetwork (this))
			{
				refreshData (-1);
			}
			else
			{
				Toast.makeText (this, R.string.error_no_connection, Toast.LENGTH_SHORT).show ();
			}
		}
	}

	@Override
	public void onPause ()
	{
		// The application detaches this activity after super.onPause, pairing the attach in
		// onResume.
		super.onPause ();
		((ElvoDex) getApplication ()).detach (this);
	}

	// == Implemented public methods from ListSelectedListener ==

	@Override
	public void onMenuItemSelected (ListView l, View v, final int position, long id)
	{
		// Toggles the menu at once; every action below is posted to run SLIDING_MENU_CLOSE_TIME
		// later, after it has closed.
		getSlidingMenu ().toggle (true);

		// Positions below PAGE_COUNT are pages; for example position 2 scrolls the pager to page 2
		// after 450 ms.
		if (position < FragmentAdapter.PAGE_COUNT)
		{

			slidingMenuFragment.removeSelection ();
			slidingMenuFragment.setItemSelected (position);

			new Handler ().postDelayed (new Runnable ()
			{
				public void run ()
				{
					// A smooth scroll that fires onPageSelected, which sets the colours and
					// pagerPosition.
					MainActivity.this.pager.setCurrentItem (position, true);
				}
			}, SLIDING_MENU_CLOSE_TIME);
		}

		else
		{
			// Non-page items are not left highlighted; the highlight goes back to the current page
			// below.
			slidingMenuFragment.removeSelection ();
			if (position == FragmentAdapter.INDEX_YOUTUBE)
			{
				new Handler ().postDelayed (new Runnable ()
				{
					public void run ()
					{
						openYoutube (true);
					}
				}, SLIDING_MENU_CLOSE_TIME);
			}

			else if (position == FragmentAdapter.INDEX_INSTAGRAM)
			{
				new Handler ().postDelayed (new Runnable ()
				{
					public void run ()
					{
						openInstagram (true);
					}
				}, SLIDING_MENU_CLOSE_TIME);
			}

			else if (position == FragmentAdapter.INDEX_WEBSITE)
			{
				new Handler ().postDelayed (new Runnable ()
				{
					public void run ()
					{
						openWebsite (true);
					}
				}, SLIDING_MENU_CLOSE_TIME);
			}

			else if (position == FragmentAdapter.INDEX_CONTACT_US)
			{
				new Handler ().postDelayed (new Runnable ()
				{
					public void run ()
					{
						sendEmail (true);
					}
				}, SLIDING_MENU_CLOSE_TIME);
			}

			else if (position == FragmentAdapter.INDEX_ABOUT)
			{
				new Handler ().postDelayed (new Runnable ()
				{
					public void run ()
					{
						Intent intent = new Intent (MainActivity.this, AboutActivity.class);
						// The current page index lets AboutActivity use the same colours.
						intent.putExtra (AboutActivity.TAB_INDEX, pagerPosition);
						startActivity (intent);
						overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
					}
				}, SLIDING_MENU_CLOSE_TIME);
			}
			
			// Runs at once, not after the delay, so the menu shows the current page again while it
			// closes.
			slidingMenuFragment.setItemSelected (pagerPosition);
			
		}

	}

	// == Overriden methods from Activity ==

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId ())
		{
			case android.R.id.home :
				// The home arrow opens or closes the sliding menu instead of going back.
				toggle ();
				return true;

			default :
				return super.onOptionsItemSelected (item);
		}

	}

	@Override
	public void onBackPressed ()
	{
		super.onBackPressed ();
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU :
				// The hardware menu key toggles the sliding menu and consumes the event.
				toggle ();
				return true;

			default :
				return super.onKeyDown (keyCode, event);
		}

	}

	// == Private methods ==

	@SuppressLint("InlinedApi")
	private void openYoutube (boolean useChooser)
	{

		Intent intent = new Intent (Intent.ACTION_VIEW,
				Uri.parse ("http://www.youtube.com/channel/UCexamplechannel0000000"));
		// Limits the intent to the YouTube app; if it is not installed, startActivity throws
		// ActivityNotFoundException and the plain web address is used instead.
		intent.setPackage ("com.google.android.youtube");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		}
		else
		{
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		try
		{
			startActivity (intent);
		}
		catch (ActivityNotFoundException e)
		{
			Intent intentBrowser = new Intent (Intent.ACTION_VIEW,
					Uri.parse ("http://www.youtube.com/channel/UCexamplechannel0000000"));

			// The fallback is optionally wrapped in a chooser so the user picks the app that opens
			// it.
			if (useChooser)
			{
				intentBrowser = Intent.createChooser (intentBrowser, getString (R.string.chooser_open_youtube));
			}

			startActivity (intentBrowser);
		}

	}

	@SuppressLint("InlinedApi")
	private void openInstagram (boolean useChooser)
	{

		Intent intentInstagram = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://instagram.com/_u/exampleprofile"));
		// Limited to the Instagram app; the fallback below opens the profile with a different
		// address, with no package set.
		intentInstagram.setPackage ("com.instagram.android");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			intentInstagram.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		}
		else
		{
			intentInstagram.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		try
		{
			startActivity (intentInstagram);
		}
		catch (ActivityNotFoundException e)
		{
			Intent intentBrowser = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://instagram.com/exampleprofile"));

			if (useChooser)
			{
				intentBrowser = Intent.createChooser (intentBrowser, getString (R.string.chooser_open_instagram));
			}
			startActivity (intentBrowser);
		}

	}

	@SuppressLint("InlinedApi")
	private void openWebsite (boolean useChooser)
	{

		// Any failure to start the browser is only printed; the tap then does nothing visible.
		try
		{
			Intent intentBrowser = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://fitnessapp.example"));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				intentBrowser.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			else
			{
				intentBrowser.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			if (useChooser)
			{
				intentBrowser = Intent.createChooser (intentBrowser, getString (R.string.chooser_open_website));
			}
			startActivity (intentBrowser);
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

	}

	@SuppressLint("InlinedApi")
	private void sendEmail (boolean useChooser)
	{

		try
		{
			Intent emailIntent;

			// ACTION_SENDTO with a mailto URI is answered by mail apps, with the address filled
			// in.
			Uri uri = Uri.fromParts ("mailto", "contact@fitnessapp.example", null);
			emailIntent = new Intent (Intent.ACTION_SENDTO, uri);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				emailIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			else
			{
				emailIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			if (useChooser)
			{
				emailIntent = Intent.createChooser (emailIntent, getString (R.string.chooser_send_email));
			}

			startActivity (emailIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

	}

	@SuppressLint("InflateParams")
	private void setupActionBar ()
	{
		View customView = ((LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE)).inflate (
				R.layout.actionbar_custom_view, null);
		TextView title = (TextView) customView.findViewById (R.id.actionbar_title);
		TextView subTitle = (TextView) customView.findViewById (R.id.actionbar_subtitle);
		title.setText (R.string.app_name_upper);
		subTitle.setVisibility (View.GONE);

		ActionBar actionBar = getSupportActionBar ();
		actionBar.setHomeButtonEnabled (true);
		actionBar.setDisplayShowTitleEnabled (false);
		actionBar.setDisplayShowCustomEnabled (true);
		actionBar.setCustomView (customView);
		actionBar.setElevation (0);

	}

	/**
	 * Unlike AboutActivity's version it also colours tabsWrapper, so it needs that view found
	 * first. An index matching no constant leaves all colours unchanged.
	 */
	private void setColor (int position)
	{

		switch (position)
		{
			case FragmentAdapter.INDEX_NEWS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_news);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_news));
				tabsWrapper.setBackgroundResource (R.drawable.background_news);
				break;

			case FragmentAdapter.INDEX_TRAININGS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_trainings);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_trainings));
				tabsWrapper.setBackgroundResource (R.drawable.background_trainings);
				break;

			case FragmentAdapter.INDEX_RECIPES :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_recipes);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_recipes));
				tabsWrapper.setBackgroundResource (R.drawable.background_recipes);
				break;

			case FragmentAdapter.INDEX_MOTIVATIONS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_motivations);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_motivations));
				tabsWrapper.setBackgroundResource (R.drawable.background_motivations);
				break;

			case FragmentAdapter.INDEX_FAVORITES :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_favorites);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_favorites));
				tabsWrapper.setBackgroundResource (R.drawable.background_favorites);
				break;
		}

	}

	// == Public methods ==

	@SuppressLint("NewApi")
	public void refreshData (int currentPosition)
	{

		// Starts a new fetch without checking inProgress. The fragment whose index equals
		// currentPosition is not marked refreshing here; with -1 all four are.
		GetPostsFromWeb getPostsFromWeb = new GetPostsFromWeb (this);

		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
		// is named to let this one run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getPostsFromWeb.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			getPostsFromWeb.execute ();
		}

		// Only the four post tabs are marked; the favorites tab is never looked up.
		NewsFragment fragmentNews;
		TrainingsFragment fragmentTrainings;
		RecipesFragment fragmentRecipes;
		MotivationsFragment fragmentMotivations;
		
		if (FragmentAdapter.INDEX_NEWS != currentPosition)
		{
			fragmentNews = (NewsFragment) getSupportFragmentManager ().findFragmentByTag (
					"android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_NEWS);
			if (fragmentNews != null)
			{
				fragmentNews.setRefreshing (true);
			}
		}

		if (FragmentAdapter.INDEX_TRAININGS != currentPosition)
		{
			fragmentTrainings = (TrainingsFragment) getSupportFragmentManager ().findFragmentByTag (
					"android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_TRAININGS);
			if (fragmentTrainings != null)
			{
				fragmentTrainings.setRefreshing (true);
			}
		}

		if (FragmentAdapter.INDEX_RECIPES != currentPosition)
		{
			fragmentRecipes = (RecipesFragment) getSupportFragmentManager ().findFragmentByTag (
					"android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_RECIPES);
			if (fragmentRecipes != null)
			{
				fragmentRecipes.setRefreshing (true);
			}
		}

		if (FragmentAdapter.INDEX_MOTIVATIONS != currentPosition)
		{
			fragmentMotivations = (MotivationsFragment) getSupportFragmentManager ().findFragmentByTag (
					"android:switcher:" + R.id.pager + ":" + FragmentAdapter.INDEX_MOTIVATIONS);
			if (fragmentMotivations != null)
			{
				fragmentMotivations.setRefreshing (true);
			}
		}

	}

}
