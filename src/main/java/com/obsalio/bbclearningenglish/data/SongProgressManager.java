/*
 * Keeps two records in the "song_progress" file. Watched lessons are a string set of audio links
 * under "watched". Bookmarks are a SongList under "bookmarks", and CategoryManager returns that
 * list for the playlist id 9999. getInstance builds a fresh object per call over the same file.
 */
package com.obsalio.bbclearningenglish.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalio.bbclearningenglish.model.Song;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Which lessons were watched, and the bookmarked lessons that make the playlist.
 */
public class SongProgressManager {
	private final SharedPreferences sharedPreferences;
	private final SongList bookmarks;

	private SongProgressManager(Context context) {
		sharedPreferences = context.getSharedPreferences("song_progress", Context.MODE_PRIVATE);
		bookmarks = new SongList(sharedPreferences, "bookmarks");
	}

	public static SongProgressManager getInstance(Context context) {
		return new SongProgressManager(context.getApplicationContext());
	}

	public boolean isWatched(Song song) {
		// An empty set is the default, so a lesson counts as unwatched when nothing was saved.
		return sharedPreferences.getStringSet("watched", new HashSet<String>()).contains(song.getAudio_link());
	}

	public void markWatched(Song song) {
		// Copies the set because Android forbids changing the set returned by getStringSet.
		// Putting that same instance back may also not be saved.
		Set<String> watched = new HashSet<>(sharedPreferences.getStringSet("watched", new HashSet<String>()));
		watched.add(song.getAudio_link());
		sharedPreferences.edit().putStringSet("watched", watched).apply();
	}

	public boolean isBookmarked(Song song) {
		return bookmarks.contains(song);
	}

	public void addBookmark(Song song) {
		bookmarks.add(song);
	}

	public void removeBookmark(Song song) {
		bookmarks.remove(song);
	}

	public ArrayList<Song> getBookmarkedSongs() {
		return bookmarks.getAll();
	}
}
