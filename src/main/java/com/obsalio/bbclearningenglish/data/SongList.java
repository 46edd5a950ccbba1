/*
 * Each call reads and parses the whole JSON list, and changes write the whole list back. Nothing
 * is cached, so SongList objects on the same preferences and key see each other's saved changes. A
 * song is identified only by its audio link, which makes add a no-op for a link already present.
 */
package com.obsalio.bbclearningenglish.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsalio.bbclearningenglish.model.Song;

import java.util.ArrayList;

/**
 * A list of songs kept as JSON under one key, a song being known by its audio link.
 */
final class SongList {
	private final SharedPreferences sharedPreferences;
	private final String key;

	SongList(SharedPreferences sharedPreferences, String key) {
		this.sharedPreferences = sharedPreferences;
		this.key = key;
	}

	ArrayList<Song> getAll() {
		// The "[]" default gives an empty list when nothing was saved yet.
		ArrayList<Song> songs = new Gson().fromJson(sharedPreferences.getString(key, "[]"),
				new TypeToken<ArrayList<Song>>() {}.getType());
		return songs;
	}

	boolean contains(Song song) {
		return indexOf(getAll(), song) >= 0;
	}

	void add(Song song) {
		ArrayList<Song> songs = getAll();
		if (indexOf(songs, song) < 0) {
			songs.add(song);
			save(songs);
		}
	}

	void remove(Song song) {
		ArrayList<Song> songs = getAll();
		int index = indexOf(songs, song);
		if (index >= 0) {
			// Removes by index, the position that indexOf matched by link.
			songs.remove(index);
			save(songs);
		}
	}

	private void save(ArrayList<Song> songs) {
		// apply updates the in-memory preferences at once, so a getAll right after this sees the
		// new list.
		sharedPreferences.edit().putString(key, new Gson().toJson(songs)).apply();
	}

	private static int indexOf(ArrayList<Song> songs, Song song) {
		for (int i = 0; i < songs.size(); i++) {
			// Two Song objects with different names but the same audio link count as the same
			// song.
			if (songs.get(i).getAudio_link().equals(song.getAudio_link())) {
				return i;
			}
		}
		return -1;
	}
}
