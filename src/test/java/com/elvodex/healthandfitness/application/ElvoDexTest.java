/*
 * Checks the update schedule of ElvoDex.Data. At first an update is due, and right after storing
 * the current time it is not. A stored time two hours old makes it due again.
 */
package com.elvodex.healthandfitness.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElvoDexTest {

	@Test
	public void updateIsDueFirstAndAgainAfterTheInterval() {
		assertTrue(ElvoDex.Data.shouldUpdate());
		ElvoDex.Data.setLastUpdateTimestamp(System.currentTimeMillis());
		assertFalse(ElvoDex.Data.shouldUpdate());
		ElvoDex.Data.setLastUpdateTimestamp(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		assertTrue(ElvoDex.Data.shouldUpdate());
	}
}
