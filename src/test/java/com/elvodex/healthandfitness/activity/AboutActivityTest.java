/*
 * Opens AboutActivity in Robolectric with TAB_INDEX 2 and checks that the window background takes
 * that tab's colour drawable and that the toolbar title is the upper-case app name. It then clicks
 * the same view twice: first it expects a market: URI to be started, and then the web page once
 * only a browser resolves it. Last, back must finish the activity.
 */
package com.elvodex.healthandfitness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvodex.healthandfitness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.elvodex.healthandfitness";

	@Test
	public void aboutShowsTheTabColourAndItsIconOpensTheStoreElseTheWebPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				new Intent().putExtra(AboutActivity.TAB_INDEX, 2)).setup().get();
		assertEquals(((ColorDrawable) about.getResources().getDrawable(R.drawable.background_recipes)).getColor(),
				((ColorDrawable) about.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(about.getString(R.string.app_name_upper),
				((TextView) about.findViewById(R.id.actionbar_title)).getText().toString());

		// The clicked view is child 1 of the toolbar's parent, not a view found by id.
		ViewGroup screen = (ViewGroup) about.findViewById(R.id.toolbar).getParent();
		screen.getChildAt(1).performClick();
		assertEquals("market://details?id=com.elvodex.healthandfitness",
				shadowOf(about).getNextStartedActivity().getDataString());

		// Without a store app only the web page resolves.
		shadowOf(about.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
		screen.getChildAt(1).performClick();
		assertEquals(WEB_PAGE, shadowOf(about).getNextStartedActivity().getDataString());

		about.onBackPressed();
		assertTrue(about.isFinishing());
	}
}
