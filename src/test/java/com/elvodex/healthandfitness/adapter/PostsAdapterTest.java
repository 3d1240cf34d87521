/*
 * Checks how PostsAdapter fills a row. It covers timestamp wording by day, title colour and image
 * filter by read state, which optional parts are visible, and what favorites mode changes. One
 * adapter holds four posts built in memory. A row view is reused across binds to prove that each
 * bind resets what the previous post set.
 */
package com.elvodex.healthandfitness.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.model.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PostsAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void rowsShowReadStateMarkersAndStamps() {
		// Hour 0 and minute 5 keep every label at 00:05. Each later post moves one day back,
		// giving Today, Yesterday and then a plain date.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 5);
		// The image URL only has to be non-empty here; the test checks visibility, not the loaded
		// picture.
		Post today = post(time.getTimeInMillis(), 0, 1, "vid", "http://127.0.0.1:1/a.png", "About");
		time.add(Calendar.DAY_OF_YEAR, -1);
		Post yesterday = post(time.getTimeInMillis(), 1, 0, "", "", "");
		time.add(Calendar.DAY_OF_YEAR, -1);
		Post older = post(time.getTimeInMillis(), 0, 0, "", "", "");
		Post undated = post(0, 0, 0, "", "", "");
		PostsAdapter adapter = new PostsAdapter(new ArrayList<Post>(Arrays.asList(today, yesterday, older, undated)),
				context);

		View row = adapter.getView(0, null, null);
		assertEquals("Today, 00:05", text(row, R.id.timestamp));
		assertEquals(color(R.color.list_text_color), textColor(row, R.id.title));
		// An unread post's image has no colour filter, while a read post's image gets one.
		assertNull(((ImageView) row.findViewById(R.id.image)).getColorFilter());
		assertVisibility(row, View.VISIBLE, R.id.image, R.id.description, R.id.favorite, R.id.youtube);

		// The same row view, recycled for a read post without image, description, favourite or video.
		adapter.getView(1, row, null);
		assertEquals("Yesterday, 00:05", text(row, R.id.timestamp));
		assertEquals(color(R.color.list_text_color_read), textColor(row, R.id.title));
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getColorFilter());
		assertVisibility(row, View.GONE, R.id.image, R.id.description, R.id.favorite, R.id.youtube);

		// At this point time holds the date two days back, which is shown as "dd.MM.yyyy."
		// followed by two spaces and the time.
		String date = new SimpleDateFormat("dd.MM.yyyy.", Locale.ENGLISH).format(time.getTime());
		assertEquals(date + "  00:05", text(adapter.getView(2, null, null), R.id.timestamp));
		// A zero timestamp hides the stamp but keeps its space (INVISIBLE rather than GONE).
		assertVisibility(adapter.getView(3, null, null), View.INVISIBLE, R.id.timestamp);

		// In favorites mode a read post keeps the normal title colour, and the favorite marker is
		// hidden even for a favorite.
		adapter.setFromFavorites(true);
		adapter.getView(1, row, null);
		assertEquals(color(R.color.list_text_color), textColor(row, R.id.title));
		adapter.getView(0, row, null);
		assertVisibility(row, View.GONE, R.id.favorite);
	}

	/**
	 * Sets only the fields the adapter shows; empty strings leave out the image, description or
	 * video.
	 */
	private static Post post(long timestamp, int read, int favorite, String youtubeId, String imageUrl,
			String description) {
		Post post = new Post();
		post.title = "Title";
		post.timestamp = timestamp;
		post.read = read;
		post.favorite = favorite;
		post.youtubeId = youtubeId;
		post.imageUrl = imageUrl;
		post.description = description;
		return post;
	}

	private static void assertVisibility(View row, int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(visibility, row.findViewById(id).getVisibility());
		}
	}

	private int color(int id) {
		return context.getResources().getColor(id);
	}

	private static int textColor(View row, int id) {
		return ((TextView) row.findViewById(id)).getCurrentTextColor();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
