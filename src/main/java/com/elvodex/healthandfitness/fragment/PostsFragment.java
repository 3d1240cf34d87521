package com.elvodex.healthandfitness.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.activity.MainActivity;
import com.elvodex.healthandfitness.activity.PostActivity;
import com.elvodex.healthandfitness.adapter.PostsAdapter;
import com.elvodex.healthandfitness.application.ElvoDex;
import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.model.Post;

import java.util.ArrayList;

/**
 * Parent Fragment for all fragments with posts as main component.
 */
public class PostsFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * The adapter holds this exact list, so it must be refilled in place and never reassigned.
	 */
	protected ArrayList<Post> posts;
	protected PostsAdapter adapter;
	protected SwipeRefreshLayout swipeLayout;
	// References for this Fragment - child Fragments should set this on theirs
	// onCreate method
	protected int CATEGORY_ID;
	protected String CATEGORY_NAME;
	/**
	 * Subclasses set these in onCreate, before onActivityCreated and onResume read them. If a
	 * subclass leaves them unset, they stay 0, which queries category 0.
	 */
	protected int INDEX;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(R.layout.fragment_posts, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup Posts
		posts = new ArrayList<Post>();
		adapter = new PostsAdapter(posts, getActivity());
		// posts and adapter exist only from here on, so populateList must not run earlier.
		// onResume always runs later.
		setListAdapter(adapter);

		// Setup Refresh Functionality
		swipeLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);

		// Remove list padding on devices under API Level 14 (Android 4.0)
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below API 14 the list padding is cleared.
			getListView().setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * Called when Fragment becomes visible - from onCreate or when it becomes
	 * visible again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Repopulate posts in case we have favorites fragment as this fragment,
		// because no other posts can be favorites to see this
		populateList();

		// If we have favorites fragment as this fragment, don't do anything
		// with refresh widget
		if (CATEGORY_ID != -1) {
			// Shows a refresh that MainActivity may have started while this fragment was away.
			setRefreshing(MainActivity.GetPostsFromWeb.inProgress);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Start PostActivity and pass clicked Post ID to acquire data for
		// displaying.
		Intent intent = new Intent(getActivity(), PostActivity.class);
		intent.putExtra(PostActivity.TAB_INDEX, INDEX);
		// position indexes posts directly, because the adapter displays that same list.
		intent.putExtra(PostActivity.POST_ID, posts.get(position).id);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);

	}

	@Override
	public void onRefresh() {
		// perform refresh functionality by checking wheter it is already
		// running and starting it if not
		refreshData();
	}

	public void setRefreshing(final boolean refreshing) {
		// Posting defers the change until the current callback returns. The Handler binds to the
		// calling thread's looper, so call this from the UI thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(refreshing);
			}
		});
	}

	/**
	 * Populate posts list with posts of CATEGORY_ID category.
	 */
	public void populateList() {
		final ArrayList<Post> posts = DatabaseHelper.getPosts(CATEGORY_ID, false);
		// The list is cleared and refilled in place, because a new list would not reach the
		// adapter.
		this.posts.clear();
		this.posts.addAll(posts);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Refreshes data.
	 */
	@SuppressLint("NewApi")
	protected void refreshData() {
		// Perform only if no GetPostsFromWeb async task is running
		if (!MainActivity.GetPostsFromWeb.inProgress) {
			// Check if connected to network
			if (ElvoDex.isConnectedToNetwork(getActivity())) {
				((MainActivity) getActivity()).refreshData(INDEX);
				// Returning here keeps the swipe animation running while the web request proceeds.
				return;
			} else {
				// When offline, a toast is shown and the method falls through to stop the
				// animation. If a refresh is already running, it stops silently.
				Toast.makeText(getActivity(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
			}
		}

		// If we got here, something is wrong and we should disable refresh
		// animation
		setRefreshing(false);
	}
}
