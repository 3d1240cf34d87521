package com.elvodex.healthandfitness.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab strip (R.id.tabs): the library's PagerSlidingTabStrip under the app's name.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
