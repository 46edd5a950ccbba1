/*
 * Serves lesson lists per series and per year from a JSON map that init parses once from a raw
 * resource. init must run first. Before it, the map is empty, and the 9999 and 9991 branches would
 * pass a null context on to the stores. Those two ids bypass the map and read the bookmark and
 * download lists from SharedPreferences.
 */
package com.obsalio.bbclearningenglish.core.category;

import android.content.Context;

import com.elearning.bbclearningenglish.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsalio.bbclearningenglish.data.DownloadRecorder;
import com.obsalio.bbclearningenglish.data.SongProgressManager;
import com.obsalio.bbclearningenglish.model.Song;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The lessons of each series by year, from res/raw/lessons.json, and the song lists of the
 * playlist (9999) and downloads (9991) screens.
 */
public class CategoryManager {
	private static final CategoryManager instance = new CategoryManager();
	private Context context;
	private Map<Integer, LinkedHashMap<Integer, ArrayList<Song>>> lessons = new LinkedHashMap<>();

	public static CategoryManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		InputStreamReader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.lessons));
		// LinkedHashMap keeps the JSON key order, so years come out in file order. Gson converts
		// the string keys of the JSON objects to Integer.
		lessons = new Gson().fromJson(reader,
				new TypeToken<LinkedHashMap<Integer, LinkedHashMap<Integer, ArrayList<Song>>>>() {}.getType());
	}

	/** The years that the series has lessons for. */
	public ArrayList<Integer> getSubCategoryIds(int cid) {
		LinkedHashMap<Integer, ArrayList<Song>> years = lessons.get(cid);
		// Returns a copy, so callers cannot change the map's key set. An unknown series gives an
		// empty list.
		return years == null ? new ArrayList<Integer>() : new ArrayList<>(years.keySet());
	}

	/** The songs of (cid, year): year 0 is the whole series. */
	public ArrayList<Song> getSongs(int cid, int year) {
		if (cid == 9999) {
			return SongProgressManager.getInstance(context).getBookmarkedSongs();
		}
		if (cid == 9991) {
			return DownloadRecorder.getInstance(context).getDownloadedSongs();
		}
		ArrayList<Song> songs = new ArrayList<>();
		for (int id : getSubCategoryIds(cid)) {
			// If the series has years 2018 and 2019, year 0 merges both in file order, year 2019
			// gives only its list, and a year not present gives an empty list.
			if (year == 0 || year == id) {
				songs.addAll(lessons.get(cid).get(id));
			}
		}
		return songs;
	}
}
