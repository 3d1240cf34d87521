/*
 * Binds a list of posts to list rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. Each bind sets every styled property explicitly, because a recycled row still carries
 * the previous post's colours and visibilities. Read posts are greyed with a zero-saturation
 * filter and a read text colour. Times show as today, yesterday or a full date. setFromFavorites
 * turns off the greying and the favorite marker for lists made only of favorites. The Calendar and
 * date format objects are created once and shared by every bind.
 */
package com.elvodex.healthandfitness.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.model.Post;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PostsAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList<Post> data;
	/**
	 * Zero saturation renders the image, YouTube and favorite icons of read posts in grey.
	 */
	private ColorMatrixColorFilter filterRead;
	private boolean fromFavorites;
	private SimpleDateFormat dfDate;
	private SimpleDateFormat dfTime;
	private Context context;
	/**
	 * Today and yesterday are fixed when the adapter is built, so the labels compare against that
	 * day. calendarPost is reused on every bind rather than created per row.
	 */
	private Calendar calendarToday;
	private Calendar calendarYesterday;
	private Calendar calendarPost;
	private String today;
	private String yesterday;
	private int colorRead;
	private int colorUnread;

	public PostsAdapter(ArrayList<Post> data, Context context) {
		this.data = data;
		this.context = context;
		fromFavorites = false;
		// The date pattern gives day.month.year with a trailing dot; the time uses a 24-hour
		// clock.
		dfDate = new SimpleDateFormat("dd.MM.yyyy.", Locale.ENGLISH);
		dfTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
		calendarToday = Calendar.getInstance();
		calendarYesterday = Calendar.getInstance();
		// Calendar.add rolls over the year: built on a year's first day, yesterday holds the
		// previous year and its last day of year.
		calendarYesterday.add(Calendar.DAY_OF_YEAR, -1);
		calendarPost = Calendar.getInstance();

		today = context.getString(R.string.today);
		yesterday = context.getString(R.string.yesterday);

		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		filterRead = new ColorMatrixColorFilter(matrix);
		colorRead = context.getResources().getColor(R.color.list_text_color_read);
		colorUnread = context.getResources().getColor(R.color.list_text_color);
	}

	/**
	 * This only changes how rows are bound, so it must be set before the list shows or followed by
	 * notifyDataSetChanged.
	 */
	public void setFromFavorites(boolean fromFavorites) {
		this.fromFavorites = fromFavorites;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the post id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		// Only a fresh row is inflated and has its child views looked up; recycled rows get them
		// from the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.selectorLayout = (LinearLayout) v.findViewById(R.id.selector);
			holder.imageView = (ImageView) v.findViewById(R.id.image);
			holder.titleView = (TextView) v.findViewById(R.id.title);
			holder.descriptionView = (TextView) v.findViewById(R.id.description);
			holder.favoriteView = (ImageView) v.findViewById(R.id.favorite);
			holder.youtubeView = (ImageView) v.findViewById(R.id.youtube);
			holder.timestampView = (TextView) v.findViewById(R.id.timestamp);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Post post = data.get(position);

		// Greying applies only outside favorites and only when read is nonzero. The else branch
		// clears the filters and restores the unread colour that a recycled row may still carry.
		if (!fromFavorites && post.read != 0) {
			holder.imageView.setColorFilter(filterRead);
			holder.titleView.setTextColor(colorRead);
			holder.descriptionView.setTextColor(colorRead);
			holder.youtubeView.setColorFilter(filterRead);
			holder.favoriteView.setColorFilter(filterRead);
		} else {
			holder.imageView.setColorFilter(null);
			holder.titleView.setTextColor(colorUnread);
			holder.descriptionView.setTextColor(colorUnread);
			holder.youtubeView.setColorFilter(null);
			holder.favoriteView.setColorFilter(null);
		}

		// A null or empty image URL hides the image rather than leaving a recycled row's picture.
		if (TextUtils.isEmpty(post.imageUrl)) {
			holder.imageView.setVisibility(View.GONE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(post.imageUrl, holder.imageView);
		}

		holder.titleView.setText(post.title);

		if (TextUtils.isEmpty(post.description)) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(post.description);
		}

		// In favorites lists the marker is always hidden; elsewhere it shows for any nonzero
		// favorite value.
		if (fromFavorites) {
			holder.favoriteView.setVisibility(View.GONE);
		} else {
			if (post.favorite != 0) {
				holder.favoriteView.setVisibility(View.VISIBLE);
			} else {
				holder.favoriteView.setVisibility(View.GONE);
			}
		}

		if (TextUtils.isEmpty(post.youtubeId)) {
			holder.youtubeView.setVisibility(View.GONE);
		} else {
			holder.youtubeView.setVisibility(View.VISIBLE);
		}

		// A zero timestamp hides the text but keeps its space, unlike the GONE used for other
		// fields.
		if (post.timestamp == 0) {
			holder.timestampView.setVisibility(View.INVISIBLE);
		} else {
			holder.timestampView.setVisibility(View.VISIBLE);
			calendarPost.setTimeInMillis(post.timestamp);
			// Both year and day of year must match, so the same day in another year falls through
			// to the full date. Example: a post at 14:05 today shows the today string then ",
			// 14:05", and an older post shows its date, two spaces and 14:05.
			if (calendarToday.get(Calendar.YEAR) == calendarPost.get(Calendar.YEAR)
					&& calendarToday.get(Calendar.DAY_OF_YEAR) == calendarPost.get(Calendar.DAY_OF_YEAR)) {
				holder.timestampView.setText(today + ", " + dfTime.format(calendarPost.getTime()));
			} else if (calendarYesterday.get(Calendar.YEAR) == calendarPost.get(Calendar.YEAR)
					&& calendarYesterday.get(Calendar.DAY_OF_YEAR) == calendarPost.get(Calendar.DAY_OF_YEAR)) {
				holder.timestampView.setText(yesterday + ", " + dfTime.format(calendarPost.getTime()));
			} else {
				holder.timestampView.setText(dfDate.format(calendarPost.getTime()) + "  "
						+ dfTime.format(calendarPost.getTime()));
			}
		}

		// Reapplied on each bind so every row gets the card selector background.
		holder.selectorLayout.setBackgroundResource(R.drawable.selector_list_card);

		return v;
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		public LinearLayout selectorLayout;
		public ImageView imageView;
		public ImageView favoriteView;
		public ImageView youtubeView;
		public TextView titleView;
		public TextView descriptionView;
		public TextView timestampView;
	}
}
