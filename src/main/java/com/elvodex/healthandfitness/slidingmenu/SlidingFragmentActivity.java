package com.elvodex.healthandfitness.slidingmenu;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * An ActionBarActivity whose content lies on a SlidingMenu: the content view slides right to show
 * the view set with setBehindContentView. Both are in the window, so views of either are found by id.
 */
@SuppressWarnings("deprecation")
public class SlidingFragmentActivity extends ActionBarActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Opens the menu when it is closed, else closes it.
	 */
	public void toggle() {
		slidingMenu.toggle(true);
	}
}
