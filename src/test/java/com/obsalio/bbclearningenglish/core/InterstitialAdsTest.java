/*
 * Checks how InterstitialAds picks the next house ad. load moves on from the saved position and
 * passes over ads whose images fail to load. When none loads, the previous choice is kept and no
 * show is pending. Fields are set directly between calls to force each case.
 */
package com.obsalio.bbclearningenglish.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
	@Test
	public void loadGoesOnFromTheSavedAdAndPassesOverAdsWhoseImageFails() {
		Application app = RuntimeEnvironment.getApplication();
		// A saved position of 1 makes load try index 2 next, Speaking Coach.
		app.getSharedPreferences("house_ads", 0).edit().putInt("PROPERTY_RECENT_ADS_POSITION", 1).commit();
		InterstitialAds ads = InterstitialAds.getInstance(app);
		ads.load(0);
		assertTrue(ads.pendingShow);
		assertEquals(2, ads.currentPosition);
		assertEquals("Speaking Coach", ads.currentAd.title);

		ads.pendingShow = false;
		// With ad 0's icon unloadable, the search after index 2 wraps past 0 and settles on 1.
		ads.ads[0].icon_image = "missing";
		ads.load(0);
		assertTrue(ads.pendingShow);
		assertEquals("Vocabulary Builder", ads.currentAd.title);
		assertEquals(ads.ads[1].pid, ads.currentAd.pid);

		ads.pendingShow = false;
		for (InterstitialAds.Ad ad : ads.ads) {
			// With every feature image failing, pendingShow stays false and currentAd stays the
			// last ad that loaded.
			ad.feature_image = "missing";
		}
		ads.load(0);
		assertFalse(ads.pendingShow);
		assertEquals("Vocabulary Builder", ads.currentAd.title);
	}
}
