/*
 * Runs the app's main screen: a navigation drawer whose choices map to content fragments that are
 * swapped into one container. It also does startup bookkeeping, handles ad-removal purchases and
 * runs a guarded back/exit flow. onCreate wires both drawers, records the open time and the hour
 * of use, binds the store billing service and rebuilds the level-specific menu. It then opens the
 * lesson list for the saved level and replays any launching intent through onNewIntent.
 * selectMenuItem is the single dispatch point for both drawers and for startup, showing fragments
 * through showFragment, which keeps currentFragment in step. Purchase results from queryPurchases
 * and onActivityResult feed one ads-removed flag in preferences, which hides the banner container
 * and the remove-ads menu entry.
 */
package com.obsalio.bbclearningenglish.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.elearning.bbclearningenglish.R;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obsalio.bbclearningenglish.AnalyticsTracker;
import com.obsalio.bbclearningenglish.MyApp;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.ListPronunciationFragment;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.ListSongFragment;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.PlaylistFragment;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.SubCategoryFragment;
import com.obsalio.bbclearningenglish.activity.fragment.other.FaqFragment;
import com.obsalio.bbclearningenglish.activity.fragment.other.FollowUsFragment;
import com.obsalio.bbclearningenglish.activity.fragment.other.RcmAppFragment;
import com.obsalio.bbclearningenglish.activity.fragment.other.SettingFragment;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlaySongFragment;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlayVideoFragment;
import com.obsalio.bbclearningenglish.activity.fragment.quiz.FlashCardFragment;
import com.obsalio.bbclearningenglish.activity.fragment.quiz.VocabularyFragment;
import com.obsalio.bbclearningenglish.core.InterstitialAds;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.fcm.FcmRegistrar;
import com.obsalio.bbclearningenglish.model.config.RcmApp;
import com.obsalio.bbclearningenglish.utils.DictionaryHelper;
import com.obsalio.bbclearningenglish.utils.HourUtils;
import com.obsalio.bbclearningenglish.utils.LaunchUtils;
import com.obsalio.bbclearningenglish.utils.MessageUtils;
import com.obsalio.bbclearningenglish.utils.StoreUtils;
import com.obsalio.bbclearningenglish.utils.StringUtils;
import com.obsalio.bbclearningenglish.utils.alarm.AlarmScheduler;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	/**
	 * Request codes passed to startIntentSenderForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_REMOVE_ADS = 1001;
	public static final int REQUEST_RESTORE_ADS = 1002;

	/**
	 * Set to true when the billing connection is made and back to false on disconnect or destroy;
	 * onDestroy unbinds only while it is true.
	 */
	private boolean serviceBound = false;
	private InterstitialAds adsManager;

	@BindView(R.id.layout_root) ViewGroup rootLayout;
	@BindView(R.id.adsContainer) FrameLayout containerLayout;
	@BindView(R.id.img_cart) ImageView imgDict;
	@BindView(R.id.navigation_view) NavigationView navigationView;
	@BindView(R.id.navigation_bottom) NavigationView navigationViewBottom;
	@BindView(R.id.drawer_layout) DrawerLayout drawerLayout;

	private DictionaryHelper helper;

	/**
	 * Assigned on the main thread in onServiceConnected but read from worker threads in the
	 * purchase and query code; it stays null until the bind completes and returns to null on
	 * disconnect.
	 */
	com.android.a.a.a_2 billingService;

	/**
	 * Read by index 0, 1 and 2, both when titling the three recommendation entries and when
	 * opening one of them from the drawer.
	 */
	private RcmApp[] recommendedApps;

	/**
	 * Records the fragment last passed to showFragment, so the quiz and flash card entries can
	 * avoid stacking a second copy of a screen already shown.
	 */
	private Fragment currentFragment;

	/**
	 * The entry currently shown as checked; the listeners uncheck it before checking another, so
	 * only one entry looks selected.
	 */
	MenuItem selectedMenuItem;
	/**
	 * Category name of the latest screen, updated only when selectMenuItem resolves a non-empty
	 * name.
	 */
	public String lastScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		ButterKnife.bind(this);
		// ButterKnife has to bind before this call, because the toggle needs the bound
		// drawerLayout.
		setupDrawerToggle((Toolbar) findViewById(R.id.toolbar));

		Tracker tracker = ((MyApp) getApplication()).getDefaultTracker();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		//init analytics
		AnalyticsTracker.tracker = tracker;
		// The static tracker fields are set before the trackEvent call below, so the open event is
		// recorded with them in place.
		AnalyticsTracker.firebaseAnalytics = mFirebaseAnalytics;

		Fabric.Builder fabricBuilder = new Fabric.Builder(this).kits(new Crashlytics());
		fabricBuilder.debuggable = true;
		Fabric.with(fabricBuilder.build());
		AnalyticsTracker.trackEvent("AppGlobal", "OpenApp", "null");

		navigationView.setItemIconTintList(null);

		// Entries that perform an action rather than show a screen are kept out of the checked
		// state, so the previously checked lesson stays highlighted. These are recommendations,
		// upgrade, rate, level switching and remove ads. Every entry still reaches selectMenuItem
		// with tracking on.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.menu_rcm_1:
					case R.id.menu_rcm_2:
					case R.id.menu_rcm_3:
					case R.id.menu_upgrade:
					case R.id.menu_rate:
					case R.id.menu_back_lesson:
					case R.id.menu_level_beginner:
					case R.id.menu_level_intermediate:
					case R.id.menu_level_advanced:
					case R.id.menu_select_level:
					case R.id.menu_remove_ads:
						break;
					default:
						if (selectedMenuItem != null)
							selectedMenuItem.setChecked(false);
						selectedMenuItem = item;
						selectedMenuItem.setChecked(true);
						break;
				}
				selectMenuItem(item.getItemId(), true);
				return true;
			}
		});

		// Unlike the main drawer, the bottom drawer marks every entry it handles as checked,
		// remove ads included.
		navigationViewBottom.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				if (selectedMenuItem != null)
					selectedMenuItem.setChecked(false);
				selectMenuItem(item.getItemId(), true);
				selectedMenuItem = item;
				selectedMenuItem.setChecked(true);
				return true;
			}
		});

		// preferences must be assigned before the alarm, hour-statistics and level lookups that
		// follow.
		preferences = Preferences.getInstance(this);

		// record the app-open time and restart the reminder alarm
		try {
			AlarmScheduler scheduler = AlarmScheduler.getInstance(this);
			long now = System.currentTimeMillis();
			// Stores this open's timestamp and resets the alarm counter to 0, so reminders count
			// again from this launch.
			SharedPreferences.Editor editor = AlarmScheduler.getPreferences(scheduler.context).edit();
			editor.putLong("PROPERTY_LASTOPEN", now);
			editor.putInt("PROPERTY_NALARM", 0);
			editor.apply();
			// Only when alarms are enabled, the old alarm is cancelled and a repeating one is set,
			// first firing one interval from now. For example, an intervalSeconds of 3600 fires
			// first an hour from now, then every 3,600,000 ms.
			if (scheduler.alarmEnabled) {
				AlarmManager alarmManager = scheduler.getAlarmManager();
				scheduler.cancelAlarm(alarmManager);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				calendar.add(Calendar.SECOND, scheduler.intervalSeconds);
				scheduler.setRepeatingAlarm(alarmManager, calendar.getTimeInMillis(), 1000L * scheduler.intervalSeconds);
			}
		} catch (Exception e) {
			AnalyticsTracker.logException(e);
		}

		helper = new DictionaryHelper(this, preferences, imgDict, rootLayout);
		loadBannerAds(containerLayout);

		FcmRegistrar.register(this);
		LaunchUtils.prepare(this);
		LaunchUtils.start(this);

		try {
			// Counts opens per hour of the day to find a peak hour; opens from 1:00 to 5:59 are
			// ignored, while hour 0 is counted.
			int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if ((hourOfDay > 0) && (hourOfDay < 6)) {
				// hours 1 to 5 are not counted
			} else {
				com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
				gsonBuilder.disableHtmlEscaping();
				final Gson gson = gsonBuilder.create();
				int hours[] = null;
				String hourStats = preferences.getHourStats();
				if (StringUtils.isEmpty(hourStats)) {
					hours = new int[24];
				} else {
					// The stored JSON is parsed back into an array, and anything other than
					// exactly 24 entries starts the counts over.
					hours = gson.fromJson(hourStats, new HourUtils.HourStatsType().getType());
					if (hours.length != 24) {
						hours = new int[24];
					}
				}
				// Opening at 14:20, for example, increments hours[14]; the peak hour is recomputed
				// from the updated counts and both values are saved.
				hours[hourOfDay] = hours[hourOfDay] + 1;
				int peakHour = HourUtils.peakHour(hours);
				preferences.setPeakHour(peakHour);
				preferences.setHourStats(gson.toJson(hours));
			}
		} catch (Exception e) {
			AnalyticsTracker.logException(e);
		}

		// Applies the stored ads-removed flag to the menu before the billing query runs.
		updateRemoveAdsVisibility();

		Intent serviceIntent =
				new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding is asynchronous, so billingService stays null until onServiceConnected runs, and
		// that callback then queries purchases.
		bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);

		// Must be loaded before refreshLevelMenu, because setLevelMenu reads the first three
		// entries.
		recommendedApps = InterstitialAds.getRecommendedApps(this);
		refreshLevelMenu();

		// Saved level 0, 1 or 2 picks the opening lesson list. It is shown with tracking off and
		// then recorded as the checked item.
		switch (preferences.getLevel()) {
			case 0:
				selectMenuItem(R.id.menu_conversation, false);
				selectedMenuItem = navigationView.getMenu().findItem(R.id.menu_conversation);
				break;
			case 1:
				selectMenuItem(R.id.menu_tews, false);
				selectedMenuItem = navigationView.getMenu().findItem(R.id.menu_tews);
				break;
			case 2:
				selectMenuItem(R.id.menu_6_min, false);
				selectedMenuItem = navigationView.getMenu().findItem(R.id.menu_6_min);
				break;
		}

		selectedMenuItem.setChecked(true);

		// Replaying the launch intent lets a notification's extras replace the screen chosen
		// above.
		if(getIntent() != null) {
			onNewIntent(getIntent());
		}

		setupRecommendations();

		// Fetched here for the exit flow in onBackPressed, which reads its pending ad.
		adsManager = InterstitialAds.getInstance(this);
	}

	private void refreshLevelMenu() {
		setLevelMenu(preferences.getLevel());
	}

	/**
	 * Rebuilds the drawer from scratch, because choosing the level selector replaces the whole
	 * menu and only reinflating restores the lesson entries. Recommendation titles and icons are
	 * looked up by resource name at run time.
	 */
	private void setLevelMenu(int level) {
		navigationView.getMenu().clear();
		navigationView.inflateMenu(R.menu.drawer);
		navigationView.getMenu().findItem(R.id.menu_rcm_1).setTitle(this.getResources().getIdentifier(recommendedApps[0].name,"string", this.getPackageName()));
		navigationView.getMenu().findItem(R.id.menu_rcm_1).setIcon(this.getResources().getIdentifier(recommendedApps[0].icon_link,"drawable", this.getPackageName()));

		navigationView.getMenu().findItem(R.id.menu_rcm_2).setTitle(this.getResources().getIdentifier(recommendedApps[1].name,"string", this.getPackageName()));
		navigationView.getMenu().findItem(R.id.menu_rcm_2).setIcon(this.getResources().getIdentifier(recommendedApps[1].icon_link,"drawable", this.getPackageName()));

		navigationView.getMenu().findItem(R.id.menu_rcm_3).setTitle(this.getResources().getIdentifier(recommendedApps[2].name,"string", this.getPackageName()));
		navigationView.getMenu().findItem(R.id.menu_rcm_3).setIcon(this.getResources().getIdentifier(recommendedApps[2].icon_link,"drawable", this.getPackageName()));
		// All three level groups are hidden first and then one is revealed; a level outside 0 to 2
		// leaves them all hidden and the selector title unchanged.
		navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_2, false);
		navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_3, false);
		navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_4, false);
		switch (level) {
			case 0:
				navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_2, true);
				// The level-selector entry is retitled with the current level's name in bold,
				// colored text.
				navigationView.getMenu().findItem(R.id.menu_select_level).setTitle(Html.fromHtml("<font color='#FF9800'><strong>" + getString(R.string.menu_level_beginner) + "</strong></font>"));
				break;
			case 1:
				navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_3, true);
				navigationView.getMenu().findItem(R.id.menu_select_level).setTitle(Html.fromHtml("<font color='#FF9800'><strong>" + getString(R.string.menu_level_intermediate) + "</strong></font>"));
				break;
			case 2:
				navigationView.getMenu().findItem(R.id.menu_feature).getSubMenu().setGroupVisible(R.id.group_4, true);
				navigationView.getMenu().findItem(R.id.menu_select_level).setTitle(Html.fromHtml("<font color='#FF9800'><strong>" + getString(R.string.menu_level_advanced) + "</strong></font>"));
				break;
			default:
				break;
		}
	}

	/*ActionBarDrawerToggle*/
	public final void setupDrawerToggle(Toolbar toolbar) {
		// The toggle listens to the drawer, and syncState aligns the toolbar indicator with the
		// drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(toggle);
		toggle.syncState();
	}

	/**
	 * Permission results are ignored; nothing in this activity acts on them.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	}

	/**
	 * Central dispatch for drawer entries. Utility screens set a fixed screen name and show their
	 * fragment at once. Lesson entries only set a category id, which is resolved after the switch.
	 * Level and recommendation entries set no screen name, so nothing is tracked for them.
	 */
	private void selectMenuItem(int itemId, boolean trackScreen) {
		String screen = "";

		int category = -1;

		switch (itemId) {
			case R.id.menu_play_list:
				// Screen names come from Categories.getName with fixed ids; the fragment argument
				// 0 here and 1 for downloads selects which list PlaylistFragment shows.
				screen = Categories.getName(9999);
				showFragment(PlaylistFragment.newInstance(0), false);
				drawerLayout.closeDrawers();
				break;
			case R.id.menu_download:
				screen = Categories.getName(9991);
				showFragment(PlaylistFragment.newInstance(1), false);
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_conversation:
				category = 10;
				break;
			case R.id.menu_tews:
				category = 4;
				break;
			case R.id.menu_6_min:
				category = 0;
				break;
			case R.id.menu_pronun:
				screen = Categories.getName(8);
				showFragment(ListPronunciationFragment.newInstance(), false);
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_en_at_work:
				category = 1;
				break;
			case R.id.menu_witn:
				category = 3;
				break;
			case R.id.menu_express:
				category = 2;
				break;
			case R.id.menu_drama:
				category = 5;
				break;

			case R.id.menu_lingo_hack:
				category = 7;
				break;
			case R.id.menu_6ming:
				category = 9;
				break;

			case R.id.menu_news_report:
				category = 6;
				break;
			case R.id.menu_6min_vocal:
				category = 11;
				break;
			case R.id.menu_news_review:
				category = 12;
				break;
			case R.id.menu_english_university:
				category = 13;
				break;

			case R.id.menu_quiz_game:
				screen = Categories.getName(9992);
				// Quiz and flash card screens go on the back stack, so a back press reaches the
				// exit confirmation in onBackPressed; an instance already showing is not replaced.
				if (currentFragment == null || !(currentFragment instanceof VocabularyFragment)) {
					showFragment(VocabularyFragment.newInstance(), true);
				}
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_flash_card:
				screen = Categories.getName(9995);
				if (currentFragment == null || !(currentFragment instanceof FlashCardFragment)) {
					showFragment(FlashCardFragment.newInstance(), true);
				}
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_faq:
				screen = Categories.getName(9997);
				showFragment(FaqFragment.newInstance(), false);
				drawerLayout.closeDrawers();
				break;
			case R.id.menu_more_app:
				screen = Categories.getName(9996);
				showFragment(RcmAppFragment.newInstance(), false);
				drawerLayout.closeDrawers();
				break;
			case R.id.menu_follow:
				screen = Categories.getName(9989);
				showFragment(FollowUsFragment.newInstance(), false);
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_setting:
				screen = Categories.getName(9994);
				showFragment(SettingFragment.newInstance(), false);
				drawerLayout.closeDrawers();
				break;


			case R.id.menu_rcm_1:
				StoreUtils.openRcmApp(this, recommendedApps[0].pid, "drawer");
				drawerLayout.closeDrawers();
				break;
			case R.id.menu_rcm_2:
				StoreUtils.openRcmApp(this, recommendedApps[1].pid, "drawer");
				drawerLayout.closeDrawers();
				break;
			case R.id.menu_rcm_3:
				StoreUtils.openRcmApp(this, recommendedApps[2].pid, "drawer");
				drawerLayout.closeDrawers();
				break;

			case R.id.menu_select_level:
				// Swaps the drawer contents for the level chooser while leaving the drawer open;
				// menu_back_lesson restores the lesson menu without changing the level.
				navigationView.getMenu().clear();
				navigationView.inflateMenu(R.menu.drawer_level);
				break;
			case R.id.menu_back_lesson:
				refreshLevelMenu();
				break;
			case R.id.menu_level_beginner:
				// Saving a level and refreshing shows that level's lesson group in the drawer but
				// does not open a lesson.
				preferences.setLevel(0);
				refreshLevelMenu();
				break;
			case R.id.menu_level_intermediate:
				preferences.setLevel(1);
				refreshLevelMenu();
				break;
			case R.id.menu_level_advanced:
				preferences.setLevel(2);
				refreshLevelMenu();
				break;

			case R.id.menu_remove_ads: {
				// Runs off the main thread. The PendingIntent under "BUY_INTENT" in the returned
				// bundle is launched with REQUEST_REMOVE_ADS, so the outcome arrives in
				// onActivityResult; any exception is only logged.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String package_name = getPackageName();
							Bundle buyIntentBundle = billingService.a(3, package_name, "remove_ads", "inapp", "bGoa+V7g/yqDXvKRqq+JTFnAcdsB4uQZsdadbPiQJo4pf9RzJ");
							final PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
							startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_REMOVE_ADS, new Intent(), 0, 0, 0);
						} catch (Exception e) {
							AnalyticsTracker.logException(e);
						}

					}
				}).start();
				break;
			}
			case R.id.menu_rate: {
				try {
					// Opens this package's store page in whatever app handles the link; a failure
					// only prints the stack trace.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		// Every lesson entry shares this path: openCategory picks the fragment, and the screen
		// name comes from the same id.
		if (category >= 0) {
			openCategory(category);
			screen = Categories.getName(category);
		}

		// A visit is recorded only when trackScreen is true, so the startup selection is not
		// counted as a visit, while trackScreen is called for any named screen.
		if(!StringUtils.isEmpty(screen)) {
			lastScreen = screen;
			if(trackScreen) {
				AnalyticsTracker.trackScreenVisit(lastScreen);
			}
			AnalyticsTracker.trackScreen(lastScreen);
		}
	}

	/**
	 * A category with several subcategories shows a subcategory picker, and one with exactly one
	 * goes straight to its lesson list. With none, nothing is shown, but the drawer still closes.
	 */
	private void openCategory(int cid) {
		ArrayList<Integer> sIds = CategoryManager.getInstance().getSubCategoryIds(cid);
		if(sIds.size() > 1) {
			showFragment(SubCategoryFragment.newInstance(cid), false);
		} else if(sIds.size() == 1) {
			showFragment(ListSongFragment.newInstance(cid, 0, false), false);
		}
		drawerLayout.closeDrawers();

	}

	/**
	 * Replaces whatever occupies the container, and addBackState decides whether back returns to
	 * it. commitAllowingStateLoss lets this run even after the state was saved, for example from
	 * onNewIntent, but the change can then be lost on restore.
	 */
	public final void showFragment(final Fragment fragment, boolean addBackState) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		currentFragment = fragment;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (addBackState) {
			ft.replace(R.id.container, fragment).addToBackStack(null);
		} else {
			ft.replace(R.id.container, fragment);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Handles notification extras. A "type_notify" of 1000 opens the category in "feature_id" and
	 * switches the drawer to the level holding it. A value of 1001 opens the player at "position"
	 * for that category and "year". Any other value does nothing.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			int status = 0;
			if (bundle != null) {
				status = bundle.getInt("type_notify");
			}
			if (status == 1000) {
				int cid = bundle.getInt("feature_id");
				int level = 0;
				Categories.getInstance().currentId = cid;
				// For example, cid 7 gives level 1, cid 10 gives level 0 and cid 0 gives level 2.
				// setLevelMenu changes only the drawer, not the saved level.
				switch (cid) {
					case 1:
					case 3:
					case 4:
					case 7:
					case 13:
						level = 1;
						break;
					case 2:
					case 6:
					case 10:
						break;
					default:
						level = 2;
						break;
				}
				setLevelMenu(level);
				openCategory(cid);
				AnalyticsTracker.trackEvent("notify_lesson", "open_app", Categories.getName(cid));
			} else if (status == 1001) {
				int cid = bundle.getInt("feature_id", 0);
				int year = bundle.getInt("year", 0);
				// The year is passed as openPlaySong's third argument, named type.
				openPlaySong(bundle.getInt("position", 0), cid, year, false);
			}
		}
	}

	/**
	 * The player goes on the back stack. The remote flag inters_first sets when the interstitial
	 * shows: when true, on entering from a user selection, and when false, on leaving the player
	 * in onBackPressed.
	 */
	public final void openPlaySong(int position, int cid, int type, boolean fromSelect) {
		showFragment(PlaySongFragment.newInstance(position, cid, type), true);
		if(fromSelect && remoteConfig.getBoolean("inters_first", "configns:firebase")) {
			showInterstitial();
		}
	}

	/**
	 * With a non-empty back stack, game screens ask for confirmation, the player may show an
	 * interstitial before popping, and other screens simply pop. With an empty stack, a first
	 * press arms exitPending for two seconds and a second press exits, through the promoted-app
	 * dialog when ads are not removed.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			Fragment fragment = fm.findFragmentById(R.id.container);
			if (fragment != null && fragment instanceof VocabularyFragment) {
				try {
					VocabularyFragment vocabularyFragment = (VocabularyFragment) fragment;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.game_exit).setMessage(R.string.game_exit_message);
					// Returning right after show keeps the fragment until the user answers; the
					// listeners receive the fragment and this activity so they can act on that
					// answer.
					builder.setPositiveButton(android.R.string.ok, new VocabularyFragment.ExitConfirmListener(vocabularyFragment, this))
							.setNegativeButton(android.R.string.cancel, new VocabularyFragment.ExitCancelListener(vocabularyFragment)).create()
							.show();
					return;
				} catch (Exception e) {
					AnalyticsTracker.logException(e);

				}
			} else if (fragment != null && fragment instanceof FlashCardFragment) {
				try {
					FlashCardFragment flashCardFragment = (FlashCardFragment) fragment;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.game_exit).setMessage(R.string.game_exit_message);
					builder.setPositiveButton(android.R.string.ok, new FlashCardFragment.ExitConfirmListener(flashCardFragment, this))
							.setNegativeButton(android.R.string.cancel, new FlashCardFragment.ExitCancelListener(flashCardFragment)).create()
							.show();
					return;
				} catch (Exception e) {
					AnalyticsTracker.logException(e);
				}
			} else if (fragment != null && (fragment instanceof PlaySongFragment || fragment instanceof PlayVideoFragment)) {
				try {
					if(!remoteConfig.getBoolean("inters_first", "configns:firebase")) {
						showInterstitial();
					}
				} catch (Exception e) {
					AnalyticsTracker.logException(e);
				}
				super.onBackPressed();
				return;
			} else {
				super.onBackPressed();
				return;
			}
		}

		// Only reached with an empty back stack; a true exitPending means this is the second press
		// within the window.
		if (exitPending && !preferences.isAdsRemoved()) {
			try {
				InterstitialAds.Callback callback = new InterstitialAds.Callback() {
					@Override
					public void onClick(String pid) {
						AnalyticsTracker.trackEvent("exit_dialog_install", "click", pid);
						finishBackPress();
					}

					@Override
					public void onCancel(String pid) {
						AnalyticsTracker.trackEvent("exit_dialog_install", "cancel", pid);
						finishBackPress();
					}
				};
				String adsPID;
				// With no ad pending, adsPID stays null and the press falls through to a plain
				// super.onBackPressed.
				if (!adsManager.pendingShow) {
					adsPID = null;
				} else {
					// show the promoted-app dialog before leaving
					adsManager.pendingShow = false;
					Dialog dialog = new Dialog(this, R.style.InterTheme);
					dialog.setContentView(R.layout.dialog_home_ads_inters);
					((ImageView) dialog.findViewById(R.id.img_feature)).setImageBitmap(adsManager.featureImage);
					((ImageView) dialog.findViewById(R.id.img_icon)).setImageBitmap(adsManager.iconImage);
					((TextView) dialog.findViewById(R.id.tv_title)).setText(adsManager.currentAd.title);
					((TextView) dialog.findViewById(R.id.tv_desc)).setText(adsManager.currentAd.desc);
					((TextView) dialog.findViewById(R.id.tv_short_desc)).setText(adsManager.currentAd.shortDesc);
					if (!StringUtils.isEmpty(adsManager.currentAd.nRate)) {
						((TextView) dialog.findViewById(R.id.tv_nRate)).setText(adsManager.currentAd.nRate);
					}
					FloatingActionButton fab = (FloatingActionButton) dialog.findViewById(R.id.fab);
					Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
					yesButton.setText(adsManager.currentAd.actionTitle);
					// The install button and the fab share one listener, and the no button and
					// cancel also report through callback. Every path ends in finishBackPress, so
					// the activity closes only after the user responds.
					InterstitialAds.InstallListener installListener = new InterstitialAds.InstallListener(adsManager, this, "dialog_exit", dialog, callback);
					yesButton.setOnClickListener(installListener);
					fab.setOnClickListener(installListener);
					Button noButton = (Button) dialog.findViewById(R.id.btn_no);
					noButton.setText(adsManager.currentAd.noTitle);
					noButton.setOnClickListener(new InterstitialAds.NoButtonListener(adsManager, dialog, callback));
					dialog.setOnCancelListener(new InterstitialAds.CancelListener(adsManager, callback));
					dialog.show();
					// Saves the position of the ad just shown in the ads manager's preferences.
					SharedPreferences.Editor editor = adsManager.sharedPreferences.edit();
					editor.putInt("PROPERTY_RECENT_ADS_POSITION", adsManager.currentPosition);
					editor.apply();
					adsPID = adsManager.currentAd.pid;
				}
				// Returns without finishing so the dialog stays up; its callback completes the
				// exit.
				if (adsPID != null) {
					AnalyticsTracker.trackEvent("exit_dialog_install", "show", adsPID);
					return;
				}
				super.onBackPressed();
				return;
			} catch (Exception e) {
				AnalyticsTracker.logException(e);
			}
		}

		// The first press with an empty stack only arms exitPending and shows a toast. The handler
		// clears the flag after 2000 ms, so the second press must come within two seconds.
		if (!exitPending && fm.getBackStackEntryCount() == 0) {
			exitPending = true;
			MessageUtils.showToast(this, R.string.toast_press_again_exit);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						exitPending = false;
					} catch (Exception e) {
						AnalyticsTracker.logException(e);
					}
				}
			}, 2000);
			return;
		}
		// Reached when the second press comes with ads removed, or after the ads path threw.
		super.onBackPressed();
	}

	private boolean exitPending = false;

	/**
	 * Goes straight to the default back handling, skipping this class's override, so the ad dialog
	 * callbacks can finish the exit.
	 */
	public final void finishBackPress() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The dictionary popup is dismissed before the activity is destroyed so its window does
		// not outlive the activity.
		if (helper != null) {
			if (helper.popup != null) {
				helper.popup.dismiss();
			}
		}
		super.onDestroy();
		if (serviceBound) {
			unbindService(billingConnection);
			serviceBound = false;
		}
	}

	/**
	 * Passes the screen category on to the dictionary helper, and does nothing if the helper was
	 * not created.
	 */
	public final void logScreen(String screenCategory) {
		if (helper != null) {
			helper.onScreen(screenCategory);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with a "productId" of "remove_ads", trimmed and compared
		// case-insensitively, sets the flag and hides the banner. The menu visibility is refreshed
		// whatever the outcome.
		if (requestCode == REQUEST_REMOVE_ADS) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == RESULT_OK) {
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					if (sku.trim().equalsIgnoreCase("remove_ads")) {
						preferences.setAdsRemoved(true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								containerLayout.setVisibility(View.GONE);
							}
						});
					}
				} catch (JSONException e) {
					AnalyticsTracker.logException(e);
				}

			}
			updateRemoveAdsVisibility();
		} else if (requestCode == REQUEST_RESTORE_ADS && billingService != null) {
			queryPurchases();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Posted to the UI thread because queryPurchases calls it from a worker thread; the lookup is
	 * null-checked since the entry must exist in the bottom menu.
	 */
	private void updateRemoveAdsVisibility(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(navigationViewBottom.getMenu().findItem(R.id.menu_remove_ads) != null) {
					navigationViewBottom.getMenu().findItem(R.id.menu_remove_ads).setVisible(!preferences.isAdsRemoved());
				}
			}
		});
	}

	/**
	 * On every connect, the binder is wrapped and purchases are queried at once, so the stored ad
	 * state follows the store.
	 */
	ServiceConnection billingConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			billingService = null;
			serviceBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name,
									   IBinder service) {
			billingService = com.android.a.a.a_2.a_3.a(service);
			serviceBound = true;
			queryPurchases();
		}
	};

	/**
	 * Queries owned items on a worker thread. A zero "RESPONSE_CODE" first resets the flag to
	 * false, then sets it again if any owned SKU equals "remove_ads". For example, a list holding
	 * "remove_ads" sets the flag and hides the banner. A non-zero code leaves the stored flag as
	 * it was.
	 */
	private void queryPurchases() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String package_name = getPackageName();
					String continuationToken = null;
					Bundle ownedItems = billingService.a(3, package_name, "inapp", continuationToken);
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList<String> ownedSkus =
								ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						preferences.setAdsRemoved(false);
						if (ownedSkus != null && ownedSkus.size() != 0) {
							for (int i = 0; i < ownedSkus.size(); ++i) {
								String sku = ownedSkus.get(i);
								if (sku.trim().equalsIgnoreCase("remove_ads")) {
									preferences.setAdsRemoved(true);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											containerLayout.setVisibility(View.GONE);
										}
									});
									break;
								}
							}
							updateRemoveAdsVisibility();
						}
					}
				} catch (Exception e) {
					AnalyticsTracker.logException(e);
				}
			}
		}).start();
	}
}
