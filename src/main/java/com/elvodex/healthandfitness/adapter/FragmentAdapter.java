/*
 * Supplies the main pager with five pages: it builds a new fragment for positions 0 to 4 and
 * labels each page with the title at the same position in the array given to the constructor. The
 * INDEX constants are shared with other code, and PostActivity maps the same values to background
 * drawables. The titles array needs at least PAGE_COUNT entries, since getPageTitle indexes it
 * directly.
 */
package com.elvodex.healthandfitness.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvodex.healthandfitness.fragment.FavoritesFragment;
import com.elvodex.healthandfitness.fragment.MotivationsFragment;
import com.elvodex.healthandfitness.fragment.NewsFragment;
import com.elvodex.healthandfitness.fragment.RecipesFragment;
import com.elvodex.healthandfitness.fragment.TrainingsFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

	/**
	 * The pager only asks for positions below this count, so only indexes 0 to 4 reach getItem.
	 */
	public static final int PAGE_COUNT = 5;
	public static final int INDEX_NEWS = 0;
	public static final int INDEX_TRAININGS = 1;
	public static final int INDEX_RECIPES = 2;
	public static final int INDEX_MOTIVATIONS = 3;
	public static final int INDEX_FAVORITES = 4;
	public static final int INDEX_YOUTUBE = 5;
	public static final int INDEX_INSTAGRAM = 6;
	public static final int INDEX_WEBSITE = 7;
	public static final int INDEX_CONTACT_US = 8;
	public static final int INDEX_ABOUT = 9;

	private String titles[];

	public FragmentAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int index) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
		// each case creates a new instance.
		Fragment fragment = null;
		switch (index) {
		case INDEX_NEWS:
			fragment = new NewsFragment();
			break;
		case INDEX_TRAININGS:
			fragment = new TrainingsFragment();
			break;
		case INDEX_RECIPES:
			fragment = new RecipesFragment();
			break;
		case INDEX_MOTIVATIONS:
			fragment = new MotivationsFragment();
			break;
		case INDEX_FAVORITES:
			fragment = new FavoritesFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
