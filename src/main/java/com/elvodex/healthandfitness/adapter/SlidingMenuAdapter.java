package com.elvodex.healthandfitness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;
import com.elvodex.healthandfitness.model.SlidingMenuItem;

import java.util.ArrayList;

/**
 * Rows of the sliding menu, each with its icon and text. The selected row is kept by position, so
 * it stays highlighted when the items are refilled.
 */
public class SlidingMenuAdapter extends BaseAdapter {

	private ArrayList<SlidingMenuItem> items;
	private Context context;
	private int selectedPosition = -1;

	public SlidingMenuAdapter(ArrayList<SlidingMenuItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.sliding_menu_item, parent, false);
		}

		SlidingMenuItem item = items.get(position);
		((ImageView) v.findViewById(R.id.icon)).setImageResource(item.icon);
		((TextView) v.findViewById(R.id.text)).setText(item.text);
		v.setActivated(position == selectedPosition);

		return v;
	}

	/**
	 * Highlights the row at position; selected false highlights none.
	 */
	public void selectView(int position, boolean selected) {
		selectedPosition = selected ? position : -1;
		notifyDataSetChanged();
	}

	public void removeSelection() {
		selectedPosition = -1;
		notifyDataSetChanged();
	}
}
