/*
 * Checks that every font index 0 to 6 with every style 0 to 3 yields a typeface. It also checks
 * that getTypeface returns the same cached object on repeated calls, that font 0 with style 1
 * gives the Roboto bold face, and that font 7 yields null.
 */
package com.elvodex.healthandfitness.helper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontHelperTest {

	@Test
	public void typefacesComeFromTheAssetsAndAreCached() {
		Context context = RuntimeEnvironment.getApplication();
		for (int font = 0; font <= 6; font++) {
			for (int style = 0; style <= 3; style++) {
				assertNotNull(FontHelper.chooseTypeface(context, font, style));
			}
		}
		Typeface bold = FontHelper.getTypeface(context, FontHelper.ROBOTO_BOLD);
		assertSame(bold, FontHelper.getTypeface(context, FontHelper.ROBOTO_BOLD));
		assertSame(bold, FontHelper.chooseTypeface(context, 0, 1));
		assertNull(FontHelper.chooseTypeface(context, 7, 0));
	}
}
