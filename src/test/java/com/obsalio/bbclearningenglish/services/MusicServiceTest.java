/*
 * Tests MusicService against Robolectric's media player, audio manager and notification shadows.
 * Some tests start a lesson through the activity's list and buttons. Others call play, which fills
 * the service's playlist from CategoryManager and starts an index directly. Media preparation and
 * posted state changes complete only when the main looper is idled, so each step that starts
 * playback is followed by idle() or waitFor. The last test also covers the DownloadService,
 * DownloadStore and DownloadRecorder path for one lesson, played with no active network.
 */
package com.obsalio.bbclearningenglish.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.elearning.bbclearningenglish.R;
import com.google.gson.Gson;
import com.obsalio.bbclearningenglish.activity.AppTest;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;
import com.obsalio.bbclearningenglish.data.DownloadRecorder;
import com.obsalio.bbclearningenglish.data.DownloadStore;
import com.obsalio.bbclearningenglish.data.SongProgressManager;
import com.obsalio.bbclearningenglish.model.Song;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicServiceTest extends AppTest {
	private static final int PLAYING = MusicService.PlayerState.PLAYING;

	/**
	 * playSong reads the playlist and index set just before it; idle then runs the preparation
	 * callback queued by the shadow player.
	 */
	private void play(int index) {
		musicService.playlist = CategoryManager.getInstance().getSongs(10, 0);
		musicService.songIndex = index;
		musicService.playSong();
		idle();
	}

	private ShadowAudioManager.AudioFocusRequest focusRequest() {
		// The latest focus request holds the listener the service registered when it started
		// playing.
		return shadowOf((AudioManager) musicService.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
	}

	@Test
	public void aTappedLessonPlaysAndThePlayerControlsActOnIt() throws Exception {
		start();
		list().getChildAt(0).performClick();
		idle();
		assertEquals(PLAYING, musicService.playerState);
		assertEquals("Saying hello", musicService.getCurrentSong().getName());
		Notification notification = shadowOf(musicService).getLastForegroundNotification();
		// The foreground notification's tap intent carries type_notify 1001, the value
		// MainActivityTest uses to reopen the player.
		assertEquals(1001, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("type_notify", 0));

		// a focus loss pauses and a gain resumes a lesson that was playing, never one paused by hand
		AudioManager.OnAudioFocusChangeListener focus = focusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		// The pause after a transient loss may not happen at once, so the test polls for it.
		waitFor(() -> musicService.playerState == MusicService.PlayerState.PAUSED);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(PLAYING, musicService.playerState);
		// A pause by hand; a later loss and gain must leave it paused.
		screen().getView().findViewById(R.id.btn_play).performClick();
		assertEquals(MusicService.PlayerState.PAUSED, musicService.playerState);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(MusicService.PlayerState.PAUSED, musicService.playerState);
		// Next moves to the following lesson and plays it, even from a paused state.
		screen().getView().findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals(PLAYING, musicService.playerState);
		assertEquals("Making small talk", musicService.getCurrentSong().getName());
	}

	@Test
	public void completionFollowsTheRepeatModeAndNotAnError() {
		// Index 2 is the last of the three lessons, so NEXT_SONG wraps to index 0 and plays.
		play(2);
		musicService.playbackMode = MusicService.RepeatMode.NEXT_SONG;
		musicService.onCompletion(null);
		idle();
		assertEquals(0, musicService.songIndex);
		assertEquals(PLAYING, musicService.playerState);
		// REPEAT_SONG replays the same index.
		musicService.playbackMode = MusicService.RepeatMode.REPEAT_SONG;
		musicService.onCompletion(null);
		idle();
		assertEquals(0, musicService.songIndex);
		assertEquals(PLAYING, musicService.playerState);
		// After an error, completion starts nothing and the state stays ERROR.
		musicService.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		musicService.onCompletion(null);
		idle();
		assertEquals(MusicService.PlayerState.ERROR, musicService.playerState);
	}

	@Test
	public void skippingStopsAtTheEnds() {
		play(0);
		// Previous at index 0 and Next at the last index return false and leave the index where it
		// is.
		assertFalse(musicService.playPrevious());
		assertTrue(musicService.playNext());
		assertTrue(musicService.playNext());
		assertFalse(musicService.playNext());
		assertEquals(2, musicService.songIndex);
	}

	@Test
	public void notificationActionsStopAndPlayAgain() {
		play(1);
		// The intent's action alone selects the command; start ids 1 and 2 are passed as the
		// system would pass them.
		musicService.onStartCommand(new Intent("Stop"), 0, 1);
		assertEquals(MusicService.PlayerState.STOPPED, musicService.playerState);
		ShadowAudioManager.AudioFocusRequest given = focusRequest();
		musicService.onStartCommand(new Intent("Play"), 0, 2);
		idle();
		assertEquals(PLAYING, musicService.playerState);
		// the focus given up by Stop is asked for again
		assertNotSame(given, focusRequest());
		// Play resumes the same lesson, index 1.
		assertEquals(1, musicService.songIndex);
	}

	@Test
	public void aDownloadedLessonShowsDeletePlaysFromItsFileOfflineAndDeletes() throws Exception {
		// Three bytes of audio in a temp file, linked by a file: URI, so the downloaded copy can
		// be checked by its length.
		File source = File.createTempFile("lesson", ".mp3");
		try (FileOutputStream out = new FileOutputStream(source)) {
			out.write(new byte[] {1, 2, 3});
		}
		Song song = new Gson().fromJson("{name: 'Offline', desc: '', image_link: '', audio_link: '"
				+ source.toURI() + "'}", Song.class);
		start();
		SongProgressManager.getInstance(activity).addBookmark(song);
		select(R.id.menu_play_list);
		list().getChildAt(0).findViewById(R.id.imgDownload).performClick();
		Intent download;
		// Skips started-service intents without a component, such as the billing bind, until the
		// explicit one for DownloadService.
		do { // past the billing bind
			download = shadowOf(activity).getNextStartedService();
		} while (download.getComponent() == null);
		// Runs the download service's handler on the test thread, so the file exists once this
		// returns.
		Robolectric.buildIntentService(DownloadService.class, download).handleIntent();
		File file = DownloadStore.getInstance(activity).getFile(song);
		assertEquals(3, file.length());
		assertEquals("Offline", DownloadRecorder.getInstance(activity).getDownloadedSongs().get(0).getName());
		// Rebinds the rows so the downloaded lesson shows the delete icon.
		list().getAdapter().notifyDataSetChanged();
		idle();
		ImageView icon = (ImageView) list().getChildAt(0).findViewById(R.id.imgDownload);
		assertEquals(R.drawable.ic_action_delete, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the lesson must play from the stored file.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final List<DataSource> sources = new ArrayList<>();
		// Records every data source the player receives, with a duration of 1000 ms for each.
		ShadowMediaPlayer.setMediaInfoProvider(s -> {
			sources.add(s);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		musicService.playlist = new ArrayList<>(Collections.singletonList(song));
		musicService.songIndex = 0;
		musicService.playSong();
		assertEquals(DataSource.toDataSource("file:///" + file.getPath()), sources.get(0));

		// Puts the saved network info back before deleting.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Delete asks first; the positive button removes the file and its record and turns the
		// icon back to download.
		icon.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(file.exists());
		assertTrue(DownloadRecorder.getInstance(activity).getDownloadedSongs().isEmpty());
		assertEquals(R.drawable.ic_action_download, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
