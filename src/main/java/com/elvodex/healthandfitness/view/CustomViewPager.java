/*
 * A ViewPager under the app's name; both constructors, for code and for layout inflation, pass
 * straight to ViewPager.
 */
package com.elvodex.healthandfitness.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager (R.id.pager).
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
