/*
 * Drives MusicService from the player screen. Building the view starts the service and binds to
 * it. Once bound, the fragment hands over the lesson list for cid and year and plays from
 * position, unless that very lesson is already loaded. Every button acts on the service directly
 * and then redraws, while a one-second loop reads the service state back into the views. Before
 * the service connects, clicks and redraws do nothing, and onDestroyView ends both the loop and
 * the binding.
 */
package com.obsalio.bbclearningenglish.activity.fragment.playsong;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;
import com.obsalio.bbclearningenglish.model.Song;
import com.obsalio.bbclearningenglish.services.MusicService;

/**
 * The player: starts and binds MusicService, hands it the lessons of (cid, year) and plays the
 * lesson at position; its controls act on the service.
 */
public class PlaySongFragment extends Fragment implements ServiceConnection, View.OnClickListener {
	/**
	 * Cycle order of the speed button. A speed not in the list restarts the cycle at 1.25.
	 */
	private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 0.75f};
	/**
	 * Sleep timer steps in minutes. Past the last step the cycle starts again at 15.
	 */
	private static final int[] SLEEP_MINUTES = {15, 30, 60};

	private MusicService musicService;
	/**
	 * True only if bindService succeeded, so onDestroyView unbinds only a real binding.
	 */
	private boolean bound;
	private TextView txtTitle;
	private TextView txtPosition;
	private TextView txtDuration;
	private SeekBar seekBar;
	private Button btnPlay;
	private Button btnSpeed;
	private Button btnTimer;
	private Button btnRepeat;
	private final Handler handler = new Handler();
	/**
	 * Reposts itself every 1000 ms until onDestroyView removes it. It is first posted from
	 * onServiceConnected.
	 */
	private final Runnable updater = new Runnable() {
		@Override
		public void run() {
			updateViews();
			handler.postDelayed(this, 1000);
		}
	};

	public static PlaySongFragment newInstance(int position, int cid, int year) {
		PlaySongFragment fragment = new PlaySongFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("cid", cid);
		bundle.putInt("year", year);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_song, container, false);
		txtTitle = (TextView) view.findViewById(R.id.txt_title);
		txtPosition = (TextView) view.findViewById(R.id.txt_position);
		txtDuration = (TextView) view.findViewById(R.id.txt_duration);
		seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		btnPlay = (Button) view.findViewById(R.id.btn_play);
		btnSpeed = (Button) view.findViewById(R.id.btn_speed);
		btnTimer = (Button) view.findViewById(R.id.btn_timer);
		btnRepeat = (Button) view.findViewById(R.id.btn_repeat);
		for (View button : new View[] {btnPlay, btnSpeed, btnTimer, btnRepeat,
				view.findViewById(R.id.btn_prev), view.findViewById(R.id.btn_next)}) {
			button.setOnClickListener(this);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek. updateViews also sets the progress, which calls this with
				// fromUser false and must not seek back.
				if (fromUser && musicService != null) {
					musicService.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		Intent intent = new Intent(getActivity(), MusicService.class);
		// Started as well as bound, so playback can outlive the binding when the view goes away.
		getActivity().startService(intent);
		bound = getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
		return view;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		musicService = ((MusicService.LocalBinder) binder).getService();
		int position = getArguments().getInt("position");
		int cid = getArguments().getInt("cid");
		int year = getArguments().getInt("year");
		// the lesson already in the service (reopened from its notification) plays on
		if (musicService.getCurrentSong() == null || musicService.songIndex != position
				|| musicService.featureId != cid || musicService.year != year) {
			// Playlist, index, id and year are replaced together before playSong, so the service
			// never plays with a half-updated set.
			musicService.playlist = CategoryManager.getInstance().getSongs(cid, year);
			musicService.songIndex = position;
			musicService.featureId = cid;
			musicService.year = year;
			musicService.playSong();
		}
		// The refresh loop begins only now, because updateViews needs musicService.
		handler.post(updater);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the reference is cleared. The loop keeps posting, and updateViews returns early
		// until the service connects again.
		musicService = null;
	}

	@Override
	public void onClick(View v) {
		if (musicService == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_play:
				if (musicService.playerState == MusicService.PlayerState.PLAYING) {
					musicService.pauseWithFade(false);
				} else {
					musicService.resumePlayback(false);
				}
				break;
			case R.id.btn_prev:
				musicService.playPrevious();
				break;
			case R.id.btn_next:
				musicService.playNext();
				break;
			case R.id.btn_speed:
				// Steps to the next speed: 1.5 at index 2 gives 0.75, and 0.75 at index 3 wraps to
				// 1.0.
				musicService.setPlaybackSpeed(SPEEDS[(indexOf(SPEEDS, musicService.getPlaybackSpeed()) + 1) % SPEEDS.length]);
				break;
			case R.id.btn_timer:
				// Picks the first step above the current sleepMinutes: 0 gives 15 and 30 gives 60.
				// At 60 or more, next reaches 3, which the modulo turns back into 15.
				int next = 0;
				while (next < SLEEP_MINUTES.length && SLEEP_MINUTES[next] <= musicService.sleepMinutes) {
					next++;
				}
				musicService.startSleepTimer(SLEEP_MINUTES[next % SLEEP_MINUTES.length]);
				break;
			case R.id.btn_repeat:
				// Toggles between repeating one lesson and going on to the next. Any other mode
				// goes to REPEAT_SONG.
				musicService.playbackMode = musicService.playbackMode == MusicService.RepeatMode.REPEAT_SONG
						? MusicService.RepeatMode.NEXT_SONG : MusicService.RepeatMode.REPEAT_SONG;
				break;
		}
		updateViews();
	}

	/**
	 * Uses exact float equality. A value that is not found counts as index 0.
	 */
	private static int indexOf(float[] values, float value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	private void updateViews() {
		if (musicService == null) {
			return;
		}
		Song song = musicService.getCurrentSong();
		txtTitle.setText(song == null ? "" : song.getName());
		boolean playing = musicService.playerState == MusicService.PlayerState.PLAYING;
		// The seek bar and times update only while playing, so a paused player keeps showing the
		// last position.
		if (playing) {
			seekBar.setMax(musicService.getDuration());
			seekBar.setProgress(musicService.getCurrentPosition());
			txtPosition.setText(formatTime(musicService.getCurrentPosition()));
			txtDuration.setText(formatTime(musicService.getDuration()));
		}
		btnPlay.setText(playing ? R.string.pause : R.string.play);
		btnSpeed.setText(getString(R.string.speed, String.valueOf(musicService.getPlaybackSpeed())));
		btnTimer.setText(getString(R.string.sleep_timer, musicService.sleepMinutes));
		btnRepeat.setText(musicService.playbackMode == MusicService.RepeatMode.REPEAT_SONG ? R.string.repeat_song : R.string.repeat_next);
	}

	/**
	 * Formats whole seconds as m:ss, so 125000 ms gives 125 s and "2:05". Minutes are not capped
	 * at 59.
	 */
	private static String formatTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(getArguments().getInt("cid")));
	}

	@Override
	public void onDestroyView() {
		// The loop is stopped first, so no redraw touches views being torn down.
		handler.removeCallbacks(updater);
		if (bound) {
			// Unbinding does not stop the service, because it was also started.
			getActivity().unbindService(this);
			bound = false;
		}
		super.onDestroyView();
	}
}
