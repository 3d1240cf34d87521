package com.elvodex.healthandfitness.fragment;

import android.os.Bundle;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;

/**
 * Fragment with posts from News category.
 */
public class NewsFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set values fot this fragment
		CATEGORY_ID = 0;
		// CATEGORY_ID 0 filters PostCategory rows. INDEX 0 is the tab number used for refreshes
		// and PostActivity.
		CATEGORY_NAME = "vijesti";
		INDEX = FragmentAdapter.INDEX_NEWS;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set color scheme for refresh functionality
		swipeLayout.setColorSchemeResources(R.color.refresh_color_news, R.color.refresh_color_news,
				R.color.refresh_color_news, R.color.refresh_color_news);
	}
}
