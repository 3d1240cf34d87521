package com.elvodex.healthandfitness.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.adapter.FragmentAdapter;
import com.elvodex.healthandfitness.adapter.SlidingMenuAdapter;
import com.elvodex.healthandfitness.model.SlidingMenuItem;

import java.util.ArrayList;

/**
 * Sliding Menu Fragment. Used as Left Sliding Menu on MainActivity.
 */
public class SlidingMenuFragment extends ListFragment {
	private ArrayList<SlidingMenuItem> menuItems;
	private SlidingMenuAdapter adapter;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement.
	 */
	public interface ListSelectedListener {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onMenuItemSelected(ListView l, View view, int position, long id);
	}

	private ListSelectedListener callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Casting in onAttach fails as soon as the fragment is attached, rather than on the
			// first menu click.
			callback = (ListSelectedListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the host activity.
			throw new ClassCastException(activity.toString() + " must implement ListSelectedListener");
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// inflate fragment layout
		return inflater.inflate(R.layout.fragment_sliding_menu, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initialize menuItems arrayList
		menuItems = new ArrayList<SlidingMenuItem>();

		// populate menu adapter with default menuItems
		adapter = new SlidingMenuAdapter(menuItems, getActivity());
		// The list starts empty. repopulateMenu fills it in onResume.
		setListAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// populate list if we return to left sliding menu
		repopulateMenu();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Send the event to the host activity
		callback.onMenuItemSelected(l, v, position, id);
	}

	public void repopulateMenu() {
		// Cleared first so that each onResume rebuilds the menu instead of appending duplicates.
		menuItems.clear();

		String[] names = getResources().getStringArray(R.array.menu_titles);

		for (int i = 0; i < names.length; i++) {
			// The icon is chosen by array index, so menu_titles must list entries in the same
			// order as the switch in getSlidingMenuIcon.
			menuItems.add(new SlidingMenuItem(getSlidingMenuIcon(i), names[i]));
		}

		adapter.notifyDataSetChanged();
	}

	public void setItemSelected(int position) {
		// The adapter is null until onActivityCreated, and calls made before then are ignored.
		if (adapter != null)
			adapter.selectView(position, true);
	}

	public void removeSelection() {
		if (adapter != null)
			adapter.removeSelection();
	}

	private int getSlidingMenuIcon(int position) {
		// Positions outside 0 to 9 fall back to the launcher icon.
		int id = R.drawable.ic_launcher;
		switch (position) {
		case FragmentAdapter.INDEX_NEWS:
			id = R.drawable.ic_news;
			break;
		case FragmentAdapter.INDEX_TRAININGS:
			id = R.drawable.ic_trainings;
			break;
		case FragmentAdapter.INDEX_RECIPES:
			id = R.drawable.ic_recipes;
			break;
		case FragmentAdapter.INDEX_MOTIVATIONS:
			id = R.drawable.ic_motivations;
			break;
		case FragmentAdapter.INDEX_FAVORITES:
			id = R.drawable.ic_favorites;
			break;
		case FragmentAdapter.INDEX_YOUTUBE:
			id = R.drawable.ic_youtube_channel;
			break;
		case FragmentAdapter.INDEX_INSTAGRAM:
			id = R.drawable.ic_instagram_profile;
			break;
		case FragmentAdapter.INDEX_WEBSITE:
			id = R.drawable.ic_website;
			break;
		case FragmentAdapter.INDEX_CONTACT_US:
			id = R.drawable.ic_contact_us;
			break;
		case FragmentAdapter.INDEX_ABOUT:
			id = R.drawable.ic_about_us;
			break;
		}
		return id;
	}
}
