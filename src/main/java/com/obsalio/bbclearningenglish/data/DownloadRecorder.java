/*
 * Records the downloaded lessons as a JSON SongList under "downloaded" in its own preference file.
 * getInstance builds a new object on every call. All state lives in SharedPreferences, so every
 * instance sees the same list.
 */
package com.obsalio.bbclearningenglish.data;

import android.content.Context;

import com.obsalio.bbclearningenglish.model.Song;

import java.util.ArrayList;

/**
 * The downloaded lessons, kept for the downloads screen.
 */
public class DownloadRecorder {
	private final SongList downloads;

	private DownloadRecorder(Context context) {
		downloads = new SongList(context.getSharedPreferences("downloads", Context.MODE_PRIVATE), "downloaded");
	}

	public static DownloadRecorder getInstance(Context context) {
		return new DownloadRecorder(context.getApplicationContext());
	}

	public void recordDownloaded(Song song) {
		// A lesson whose audio link is already recorded is not added again.
		downloads.add(song);
	}

	public void removeDownloaded(Song song) {
		downloads.remove(song);
	}

	public ArrayList<Song> getDownloadedSongs() {
		return downloads.getAll();
	}
}
