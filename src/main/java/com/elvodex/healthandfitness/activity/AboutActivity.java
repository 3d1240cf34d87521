/*
 * Shows an about screen whose window and action bar take the background of the tab whose index the
 * caller passes in the TAB_INDEX extra, with a custom title view in place of the plain title.
 * onCreate must install the Toolbar as the support action bar before setColor and setupActionBar
 * run, since both go through getSupportActionBar. Tapping the app icon opens the app's store page,
 * first with the market scheme and, when nothing handles that, with the web store address. Leaving
 * by back or by the home arrow plays a fade.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;

/**
 * Deprecation warnings are silenced for this class, which extends ActionBarActivity and calls
 * Resources.getDrawable(int) in setColor.
 */
@SuppressWarnings("deprecation")
public class AboutActivity extends ActionBarActivity
{

	// == Static constants ==
	public static final String TAB_INDEX = "tab_index";


	// == Overriden methods from ActionBarActivity ==

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		setContentView (R.layout.activity_about);

		Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
		setSupportActionBar (toolbar);
		// The icon is set after setSupportActionBar, on the toolbar that now backs the action bar.
		toolbar.setNavigationIcon (R.drawable.ic_back);

		// A missing extra falls back to 0, the first tab's colour.
		int clickedTabIndex = getIntent ().getIntExtra (TAB_INDEX, 0);
		setColor (clickedTabIndex);
		setupActionBar ();
		
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		switch (item.getItemId ())
		{
			// The home arrow goes through onBackPressed, so it gets the same fade as the back key.
			case android.R.id.home :
				onBackPressed ();
				return true;
			default :
				return super.onOptionsItemSelected (item);
		}

	}


	// == Overriden methods from Activity ==

	@Override
	public void onBackPressed ()
	{
		super.onBackPressed ();
		// Called after super.onBackPressed has finished the activity, so it replaces the exit
		// animation with a fade.
		overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
	}


	// == Click handlers ==

	@SuppressLint("InlinedApi")
	public void onAppIconClick (View v)
	{
		String packageName = getPackageName ();

		Intent intent;

		try
		{
			intent = new Intent (Intent.ACTION_VIEW, Uri.parse ("market://details?id=" + packageName));

			// From Lollipop on, the store opens as its own document in recents; on older versions
			// it needs a new task.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			else
			{
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity (intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			// Reached when no app handles the market scheme; the same package name is opened as a
			// web store address instead.
			intent = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://play.google.com/store/apps/details?id="
					+ packageName));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			}
			else
			{
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity (intent);
		}

	}

		// == Private methods ==

	private void setColor (int position)
	{

		// An index that matches none of the five constants changes nothing, so the window and
		// action bar keep their theme backgrounds.
		switch (position)
		{
			case FragmentAdapter.INDEX_NEWS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_news);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_news));
				break;

			case FragmentAdapter.INDEX_TRAININGS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_trainings);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_trainings));
				break;

			case FragmentAdapter.INDEX_RECIPES :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_recipes);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_recipes));
				break;

			case FragmentAdapter.INDEX_MOTIVATIONS :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_motivations);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_motivations));
				break;

			case FragmentAdapter.INDEX_FAVORITES :
				getWindow ().setBackgroundDrawableResource (R.drawable.background_favorites);
				getSupportActionBar ().setBackgroundDrawable (
						getResources ().getDrawable (R.drawable.background_favorites));
				break;
		}

	}

	@SuppressLint("InflateParams")
	private void setupActionBar ()
	{
		// Inflated with no parent, which the InflateParams suppression covers; the view is
		// attached by setCustomView below.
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
		// An elevation of 0 removes the action bar shadow, so it blends with the window, which
		// setColor gives the same background.
		actionBar.setElevation (0);

	}
		
}
