package com.elvodex.healthandfitness.fragment;

import android.os.Bundle;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;

/**
 * Fragment with posts from Trainings category.
 */
public class TrainingsFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set values fot this fragment
		CATEGORY_ID = 1;
		CATEGORY_NAME = "treninzi";
		// CATEGORY_ID 1 filters PostCategory rows. INDEX 1 is the tab number used for refreshes
		// and PostActivity.
		INDEX = FragmentAdapter.INDEX_TRAININGS;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Set color scheme for refresh functionality
		swipeLayout.setColorSchemeResources(R.color.refresh_color_trainings, R.color.refresh_color_trainings,
				R.color.refresh_color_trainings, R.color.refresh_color_trainings);
	}
}
