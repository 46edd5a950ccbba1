/*
 * Checks MainActivity end to end, from the drawer and the first list through the prompts, events,
 * store links, purchase results, exit dialog and notification intents that a launch and later taps
 * produce. Most tests call start() more than once within a test. Preferences and singletons carry
 * over between those starts, so launch counts, hour statistics, the chosen level and the saved
 * house-ad position build up across relaunches as they would across real app launches. Dialogs and
 * toasts are read back through Robolectric's shadows, and outgoing intents through the activity
 * shadow's record of started activities.
 */
package com.obsalio.bbclearningenglish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.a.a.BillingStandIn;
import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.AnalyticsTracker;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.SubCategoryFragment;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlaySongFragment;
import com.obsalio.bbclearningenglish.core.InterstitialAds;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.utils.alarm.AlarmReceiver;
import com.obsalio.bbclearningenglish.utils.alarm.AlarmScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class MainActivityTest extends AppTest {
	/**
	 * The top drawer menu, where items are shown or hidden by level.
	 */
	private Menu drawer() {
		return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
	}

	@Test
	public void launchShowsTheLevelsSeriesAndItsDefaultLessons() {
		start();
		assertTrue(drawer().findItem(R.id.menu_conversation).isVisible());
		assertFalse(drawer().findItem(R.id.menu_tews).isVisible());
		// The default list starts with two lessons and puts an ad row third; the adapter holds
		// four rows, one more than the three compared.
		assertEquals(Arrays.asList("Saying hello", "Making small talk", "ad"), rows().subList(0, 3));
		assertEquals(4, list().getAdapter().getItemCount());
	}

	@Test
	public void choosingALevelSavesItAndShowsItsSeries() {
		start();
		select(R.id.menu_select_level);
		select(R.id.menu_level_intermediate);
		// The choice is kept in Preferences, not just in the drawer, which is why the relaunch
		// below opens the intermediate series.
		assertEquals(1, Preferences.getInstance(activity).getLevel());
		assertTrue(drawer().findItem(R.id.menu_tews).isVisible());
		assertFalse(drawer().findItem(R.id.menu_conversation).isVisible());
		// the next start opens the intermediate default series
		start();
		assertEquals("Hit the books", rows().get(0));
	}

	/**
	 * Sets the default zone so that local time now reads the given hour: offset = (hour - current
	 * UTC hour) hours. Example: at 14:20 UTC, atHour(3) sets an offset of -11 h, and local time
	 * becomes 03:20.
	 */
	private static void atHour(int hour) {
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
	}

	@Test
	public void opensCountByHourOutsideTheNightAndGiveThePeakHour() {
		// The default zone is shared by the whole JVM, so it is saved here and restored in finally
		// to keep other tests unaffected.
		TimeZone zone = TimeZone.getDefault();
		try {
			atHour(3);
			start();
			Preferences preferences = Preferences.getInstance(activity);
			// The start at hour 3 left no stats at all, so that hour is not counted.
			assertNull(preferences.getHourStats());
			atHour(11);
			start();
			atHour(10);
			start();
			start();
			// One start at 11 and two at 10 are expected to give 24 hourly counts with 2 at index
			// 10 and 1 at index 11, stored as the array's text without spaces, e.g.
			// [0,...,0,2,1,0,...]; the peak is the hour with the most starts, 10.
			int[] expected = new int[24];
			expected[10] = 2;
			expected[11] = 1;
			assertEquals(Arrays.toString(expected).replace(" ", ""), preferences.getHourStats());
			assertEquals(10, preferences.getPeakHour());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theRatePromptShowsOnTheThirdLaunchOnly() {
		start();
		start();
		assertNull(ShadowDialog.getLatestDialog());
		start();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// Clears the recorded dialogs, so the null check after the fourth start sees only what
		// that start shows.
		ShadowDialog.reset();
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theOpenAppEventReachesAnalytics() {
		start();
		// Index 0 expects the open-app hit to be the first recorded in this test; &ec and &ea are
		// the category and action keys of the hit map.
		Map<String, String> hit = AnalyticsTracker.tracker.hits.get(0);
		assertEquals("AppGlobal", hit.get("&ec"));
		assertEquals("OpenApp", hit.get("&ea"));
		assertTrue(AnalyticsTracker.firebaseAnalytics.events.contains("OpenApp"));
	}

	@Test
	public void drawerShowsTheRecommendedAppsAndOpensTheirStorePage() {
		start();
		// The advanced level is chosen first; at that level menu_rcm_2 is expected to have both a
		// title and an icon.
		select(R.id.menu_select_level);
		select(R.id.menu_level_advanced);
		assertEquals(activity.getString(R.string.rcm_app_2), drawer().findItem(R.id.menu_rcm_2).getTitle().toString());
		assertNotNull(drawer().findItem(R.id.menu_rcm_2).getIcon());
		select(R.id.menu_rcm_2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The store link carries the package and a referrer whose value utm_source=drawer is
		// URL-encoded, with %3D for the equals sign.
		assertEquals("market://details?id=com.example.vocabularybuilder&referrer=utm_source%3Ddrawer", intent.getDataString());
	}

	@Test
	public void rateOpensTheStorePage() {
		start();
		select(R.id.menu_rate);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.elearning.bbclearningenglish", intent.getDataString());
	}

	@Test
	public void removeAdsUnpaidKeepsAdsAndAPaidResultHidesThem() throws Exception {
		start();
		final View ads = activity.findViewById(R.id.adsContainer);
		select(R.id.menu_remove_ads);
		// Polls because the billing request may arrive after the tap returns; each round also
		// idles the looper.
		waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		assertEquals(MainActivity.REQUEST_REMOVE_ADS, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// the stand-in's buy screen cancels
		Bundle buy = new BillingStandIn(activity).a(3, activity.getPackageName(), "remove_ads", "inapp", "");
		// BUY_INTENT holds a PendingIntent; its saved intent launches BillingStandIn's BuyActivity
		// directly, and that activity's result code and data are fed to onActivityResult by hand.
		Intent buyIntent = shadowOf((android.app.PendingIntent) buy.getParcelable("BUY_INTENT")).getSavedIntent();
		Activity buyScreen = Robolectric.buildActivity(BillingStandIn.BuyActivity.class, buyIntent).setup().get();
		activity.onActivityResult(MainActivity.REQUEST_REMOVE_ADS, shadowOf(buyScreen).getResultCode(), shadowOf(buyScreen).getResultIntent());
		idle();
		// A cancelled purchase leaves the banner visible and the remove-ads item still offered.
		assertEquals(View.VISIBLE, ads.getVisibility());
		Menu bottom = ((NavigationView) activity.findViewById(R.id.navigation_bottom)).getMenu();
		assertTrue(bottom.findItem(R.id.menu_remove_ads).isVisible());

		// A paid result is RESULT_OK plus purchase data naming remove_ads; after it the banner
		// container is GONE and the item is hidden.
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}");
		activity.onActivityResult(MainActivity.REQUEST_REMOVE_ADS, Activity.RESULT_OK, paid);
		idle();
		assertEquals(View.GONE, ads.getVisibility());
		assertFalse(bottom.findItem(R.id.menu_remove_ads).isVisible());
	}

	@Test
	public void theBannerShowsUnlessAdsAreRemoved() {
		start();
		// With ads active, the banner container holds exactly one child after start.
		assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.adsContainer)).getChildCount());
		// The flag is set between starts, so the relaunch below reads it and leaves the container
		// empty and GONE.
		Preferences.getInstance(activity).setAdsRemoved(true);
		start();
		android.view.ViewGroup ads = (android.view.ViewGroup) activity.findViewById(R.id.adsContainer);
		assertEquals(0, ads.getChildCount());
		assertEquals(View.GONE, ads.getVisibility());
	}

	@Test
	public void backAsksOnceThenShowsTheHouseAdWhoseNoExits() {
		start();
		// The first back press only shows the press-again toast and keeps the activity.
		activity.onBackPressed();
		idle();
		assertEquals(activity.getString(R.string.toast_press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second back press shows the house-ad dialog instead of finishing; only its No button
		// both closes it and finishes the activity.
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Grammar Practice", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		// the next launches show the ads in turn; the show event and the saved position name the ad on screen
		String[] titles = {"Grammar Practice", "Vocabulary Builder", "Speaking Coach"};
		String[] pids = {"com.example.grammarpractice", "com.example.vocabularybuilder", "com.example.speakingcoach"};
		// On launch n the expected ad is n % 3: 1 gives Vocabulary Builder, 2 Speaking Coach, and
		// 3 wraps to Grammar Practice. Its package is the &el label of the last hit, and its index
		// is the saved PROPERTY_RECENT_ADS_POSITION.
		for (int launch = 1; launch < 4; launch++) {
			start();
			activity.onBackPressed();
			activity.onBackPressed();
			dialog = ShadowDialog.getLatestDialog();
			assertEquals(titles[launch % 3], ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
			Map<String, String> show = AnalyticsTracker.tracker.hits.get(AnalyticsTracker.tracker.hits.size() - 1);
			assertEquals("show", show.get("&ea"));
			assertEquals(pids[launch % 3], show.get("&el"));
			assertEquals(launch % 3, InterstitialAds.getInstance(activity).sharedPreferences.getInt("PROPERTY_RECENT_ADS_POSITION", -1));
			// Cancelling closes the dialog without going through the No button, so that path runs
			// only once in this test.
			dialog.cancel();
		}
	}

	@Test
	public void thePlayerNotificationReopensItsLesson() {
		start();
		// The extras name a lesson by feature, year and position; with these values the player
		// screen should open with The rise of e-bikes loaded in the service.
		Intent intent = new Intent(activity, MainActivity.class).putExtra("type_notify", 1001)
				.putExtra("feature_id", 0).putExtra("year", 2020).putExtra("position", 1);
		activity.onNewIntent(intent);
		idle();
		assertTrue(screen() instanceof PlaySongFragment);
		assertEquals("The rise of e-bikes", musicService.getCurrentSong().getName());
		TextView title = (TextView) screen().getView().findViewById(R.id.txt_title);
		assertEquals("The rise of e-bikes", title.getText().toString());
	}

	@Test
	public void theReminderPostsANotificationThatOpensTheLevelsSeries() {
		start();
		// The level is set before the alarm fires, so the notification opens that level's series,
		// which shows menu_6_min and the first recommended app in the drawer.
		Preferences.getInstance(activity).setLevel(2);
		new AlarmReceiver().onReceive(activity, new Intent());
		// One firing leaves the count stored under PROPERTY_NALARM at 1.
		assertEquals(1, AlarmScheduler.getPreferences(activity).getInt("PROPERTY_NALARM", 0));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 200 is fetched, and its content PendingIntent is unwrapped to
		// the intent a tap would deliver.
		Intent open = shadowOf(shadowOf(manager).getNotification(200).contentIntent).getSavedIntent();
		activity.onNewIntent(open);
		idle();
		assertTrue(drawer().findItem(R.id.menu_6_min).isVisible());
		assertEquals(activity.getString(R.string.rcm_app_1), drawer().findItem(R.id.menu_rcm_1).getTitle().toString());
		assertTrue(screen() instanceof SubCategoryFragment);
		// The categories singleton's current id is expected to be 0 after the series opens.
		assertEquals(0, Categories.getInstance().currentId);
	}
}
