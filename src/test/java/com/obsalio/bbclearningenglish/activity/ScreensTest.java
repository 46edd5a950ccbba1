/*
 * Walks the drawer screens as a user would: series and year lists, lessons opening the player,
 * bookmarks and the playlist, video lessons, the quiz and flash cards, static pages, outbound
 * links, settings that act on the player and the alarm, and the dictionary popup. Each test starts
 * the app, taps drawer items through select, then reads views of the fragment in the container.
 * Two kinds of list appear, a RecyclerView read through list() and rows() and a ListView read
 * through listView(), and which one a screen uses decides the helper a test calls. Rows are
 * clicked by child index, so every index refers to rows laid out on screen.
 */
package com.obsalio.bbclearningenglish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.ListSongFragment;
import com.obsalio.bbclearningenglish.activity.fragment.listsong.SubCategoryFragment;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlaySongFragment;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlayVideoFragment;
import com.obsalio.bbclearningenglish.activity.fragment.quiz.VocabularyFragment;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.services.MusicService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScreensTest extends AppTest {
	/**
	 * Looks the id up in the current fragment's layout; the same ids occur on several screens, so
	 * the result depends on which fragment is shown.
	 */
	private TextView text(int id) {
		return (TextView) screen().getView().findViewById(id);
	}

	private ListView listView() {
		return (ListView) screen().getView().findViewById(R.id.list);
	}

	@Test
	public void aSeriesShowsItsYearsOrItsLessonsAndARowOpensThePlayer() {
		start();
		select(R.id.menu_6_min);
		assertTrue(screen() instanceof SubCategoryFragment);
		// The series screen first lists years; its second child reads 2020.
		assertEquals("2020", ((TextView) listView().getChildAt(1)).getText().toString());
		// performItemClick is given position 1 and id 1 for that child, as a tap on it would.
		listView().performItemClick(listView().getChildAt(1), 1, 1);
		idle();
		// Opening 2020 shows its two lessons followed by an ad row.
		assertEquals(Arrays.asList("Working from home", "The rise of e-bikes", "ad"), rows());
		select(R.id.menu_express);
		assertTrue(screen() instanceof ListSongFragment);
		assertEquals(Arrays.asList("Ordering in a restaurant", "Asking for directions", "ad"), rows());
		// Tapping the second row opens the player screen and also loads that lesson into the
		// shared service.
		list().getChildAt(1).performClick();
		idle();
		assertTrue(screen() instanceof PlaySongFragment);
		assertEquals("Asking for directions", musicService.getCurrentSong().getName());
	}

	@Test
	public void aBookmarkPutsTheLessonOnThePlaylistAndTakingItOffRemovesIt() {
		start();
		// Bookmarks the second lesson of the default list, so the playlist then holds only it.
		list().getChildAt(1).findViewById(R.id.imgPlayList).performClick();
		select(R.id.menu_play_list);
		assertEquals(Collections.singletonList("Making small talk"), rows());
		list().getChildAt(0).findViewById(R.id.imgPlayList).performClick();
		// Going to another screen and back rebuilds the playlist screen, so the removal is read
		// from a freshly built list.
		select(R.id.menu_download);
		select(R.id.menu_play_list);
		assertEquals(Collections.emptyList(), rows());
	}

	@Test
	public void aPronunciationRowPlaysItsVideo() {
		start();
		select(R.id.menu_pronun);
		list().getChildAt(1).performClick();
		idle();
		assertTrue(screen() instanceof PlayVideoFragment);
		VideoView video = (VideoView) screen().getView().findViewById(R.id.video_view);
		// The video view is given the row's mp4 URL.
		assertEquals("https://example.com/audio/s8-2020-2.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void theQuizScoresAnswersAndAsksBeforeLeaving() {
		start();
		select(R.id.menu_quiz_game);
		// Words and meanings are parallel arrays: the meaning of words[i] is meanings[i].
		String[] words = activity.getResources().getStringArray(R.array.words);
		String[] meanings = activity.getResources().getStringArray(R.array.meanings);
		// The first round taps the option equal to the shown word's meaning, the second an option
		// that differs, so one right out of two is expected in the score.
		for (boolean right : new boolean[] {true, false}) {
			String meaning = meanings[Arrays.asList(words).indexOf(text(R.id.txt_word).getText().toString())];
			for (int id : new int[] {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4}) {
				if (text(id).getText().toString().equals(meaning) == right) {
					text(id).performClick();
					break;
				}
			}
		}
		assertEquals(activity.getString(R.string.quiz_score, 1, 2), text(R.id.txt_score).getText().toString());

		// Back during the quiz asks first; the negative button keeps the quiz, and the positive
		// one leaves for the lesson list.
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(screen() instanceof VocabularyFragment);
		activity.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen() instanceof ListSongFragment);
	}

	@Test
	public void aFlashCardTurnsToItsMeaningAndNextMovesOn() {
		start();
		select(R.id.menu_flash_card);
		// The first card shows its word; tapping the card turns it to the meaning text.
		assertEquals("abundant", text(R.id.txt_card).getText().toString());
		text(R.id.txt_card).performClick();
		assertEquals("existing in large amounts", text(R.id.txt_card).getText().toString());
		screen().getView().findViewById(R.id.btn_next).performClick();
		assertEquals("reluctant", text(R.id.txt_card).getText().toString());
		// Two steps back from the second card pass the first and land on launch, so stepping back
		// from the first card wraps around.
		screen().getView().findViewById(R.id.btn_prev).performClick();
		screen().getView().findViewById(R.id.btn_prev).performClick();
		assertEquals("launch", text(R.id.txt_card).getText().toString());
	}

	@Test
	public void faqShowsQuestionsAndAnswers() {
		start();
		select(R.id.menu_faq);
		assertEquals(activity.getString(R.string.faq_text), text(R.id.txt_content).getText().toString());
	}

	@Test
	public void aFollowLinkOpensInTheBrowser() {
		start();
		select(R.id.menu_follow);
		// Row 1 of the follow list opens its link in a browser through ACTION_VIEW.
		listView().performItemClick(listView().getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/youtube", intent.getDataString());
	}

	@Test
	public void aMoreAppsRowOpensTheStoreForAnAppNotInstalled() {
		start();
		select(R.id.menu_more_app);
		// Row 2 is Speaking Coach; because it is not installed, the tap opens its store page with
		// the list_rcm referrer, encoded like the drawer link.
		assertEquals("Speaking Coach", ((TextView) listView().getChildAt(2).findViewById(R.id.txt_title)).getText().toString());
		listView().getChildAt(2).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.speakingcoach&referrer=utm_source%3Dlist_rcm", intent.getDataString());
	}

	@Test
	public void settingsChangeTheHeadsetControlAndTheReminder() {
		start();
		// Unplugging needs a playing lesson to act on; getSongs(10, 0) is the same list the
		// service tests use.
		musicService.playlist = com.obsalio.bbclearningenglish.core.category.CategoryManager.getInstance().getSongs(10, 0);
		musicService.playSong();
		select(R.id.menu_setting);
		// In ACTION_HEADSET_PLUG, a state extra of 0 means the headset was unplugged.
		Intent unplugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0);
		// With headset control switched off, unplugging leaves playback running; switched back on,
		// the same broadcast pauses it.
		text(R.id.switch_headset).performClick();
		assertFalse(Preferences.getInstance(activity).isHeadsetControlEnabled());
		activity.sendBroadcast(unplugged);
		idle();
		assertEquals(MusicService.PlayerState.PLAYING, musicService.playerState);
		text(R.id.switch_headset).performClick();
		activity.sendBroadcast(unplugged);
		idle();
		assertEquals(MusicService.PlayerState.PAUSED, musicService.playerState);

		// The reminder is a repeating alarm every 86400000 ms, which is 24 hours; switching it off
		// cancels the alarm and switching it on schedules it again.
		assertEquals(Collections.singletonList(86400000L), reminderIntervals());
		text(R.id.switch_reminder).performClick();
		assertEquals(Collections.emptyList(), reminderIntervals());
		text(R.id.switch_reminder).performClick();
		assertEquals(Collections.singletonList(86400000L), reminderIntervals());
	}

	/**
	 * Collects the intervals of alarms whose PendingIntent is a broadcast, leaving out alarms that
	 * start an activity or a service.
	 */
	private List<Long> reminderIntervals() {
		List<Long> intervals = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).isBroadcast()) {
				intervals.add(alarm.getIntervalMs());
			}
		}
		return intervals;
	}

	@Test
	public void theDictionaryShowsAMeaningOrNotFound() {
		start();
		// The img_cart view opens the dictionary popup; the shadow application keeps the latest
		// popup shown.
		activity.findViewById(R.id.img_cart).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		View view = popup.getContentView();
		// Searches Eager and then xyz; only the last result stays on screen, the not-found message
		// naming xyz.
		for (String word : new String[] {"Eager", "xyz"}) {
			((TextView) view.findViewById(R.id.edt_word)).setText(word);
			view.findViewById(R.id.btn_search).performClick();
		}
		assertEquals(activity.getString(R.string.dict_not_found, "xyz"), ((TextView) view.findViewById(R.id.txt_meaning)).getText().toString());
		((TextView) view.findViewById(R.id.edt_word)).setText("eager");
		view.findViewById(R.id.btn_search).performClick();
		assertEquals("wanting very much to do something", ((TextView) view.findViewById(R.id.txt_meaning)).getText().toString());
		// Moving to another screen closes the dictionary popup.
		select(R.id.menu_faq);
		assertFalse(popup.isShowing());
	}
}
