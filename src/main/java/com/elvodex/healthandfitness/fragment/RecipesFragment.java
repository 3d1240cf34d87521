package com.elvodex.healthandfitness.fragment;

import android.os.Bundle;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;

/**
 * Fragment with posts from Recipes category.
 */
public class RecipesFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set values fot this fragment
		CATEGORY_ID = 2;
		CATEGORY_NAME = "recepti";
		// CATEGORY_ID 2 filters PostCategory rows. INDEX 2 is the tab number used for refreshes
		// and PostActivity.
		INDEX = FragmentAdapter.INDEX_RECIPES;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Set color scheme for refresh functionality
		swipeLayout.setColorSchemeResources(R.color.refresh_color_recipes, R.color.refresh_color_recipes,
				R.color.refresh_color_recipes, R.color.refresh_color_recipes);
	}
}
