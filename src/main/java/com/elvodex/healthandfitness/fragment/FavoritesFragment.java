package com.elvodex.healthandfitness.fragment;

import android.os.Bundle;

import com.elvodex.healthandfitness.adapter.FragmentAdapter;
import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.model.Post;

import java.util.ArrayList;

/**
 * Fragment with posts labeled as favorites.
 */
public class FavoritesFragment extends PostsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set values fot this fragment
		CATEGORY_ID = -1; // We use Category ID -1 for favorites
		CATEGORY_NAME = null;
		// INDEX 4 matches the Favorites row of the sliding menu and is sent to PostActivity as
		// tab_index.
		INDEX = FragmentAdapter.INDEX_FAVORITES;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Disable refresh functionality for Favorites fragment
		swipeLayout.setColorSchemeResources(android.R.color.transparent, android.R.color.transparent,
				android.R.color.transparent, android.R.color.transparent);
		// Disabling the layout blocks the swipe gesture, and transparent colours hide any spinner
		// that still appears.
		swipeLayout.setEnabled(false);

		adapter.setFromFavorites(true);
	}

	@Override
	public void populateList() {
		// The true flag makes the query ignore CATEGORY_ID (-1) and return favorites from every
		// category.
		final ArrayList<Post> posts = DatabaseHelper.getPosts(CATEGORY_ID, true);
		this.posts.clear();
		this.posts.addAll(posts);
		adapter.notifyDataSetChanged();
	}
}
