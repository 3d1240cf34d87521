package com.elvodex.healthandfitness.fragment;

import android.os.Bundle;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;

/**
 * Fragment with posts from Motivations category.
 */
public class MotivationsFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set values fot this fragment
		CATEGORY_ID = 3;
		// CATEGORY_ID is matched against PostCategory.CategoryID. INDEX 3 is the tab number sent
		// with refreshes and to PostActivity.
		CATEGORY_NAME = "motivacija";
		INDEX = FragmentAdapter.INDEX_MOTIVATIONS;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set color scheme for refresh functionality
		swipeLayout.setColorSchemeResources(R.color.refresh_color_motivations, R.color.refresh_color_motivations,
				R.color.refresh_color_motivations, R.color.refresh_color_motivations);
	}
}
