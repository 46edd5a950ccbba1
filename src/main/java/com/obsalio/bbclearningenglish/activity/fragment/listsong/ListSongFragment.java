/*
 * Shows the lessons for the cid and year in its arguments and reloads them from CategoryManager on
 * every resume, so changes made elsewhere appear when the user returns. Native ads load in the
 * background and reach the adapter only once loaded, so the list first appears without them. A tap
 * turns the song back into its position in the array and asks MainActivity to open the player on
 * that list.
 */
package com.obsalio.bbclearningenglish.activity.fragment.listsong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elearning.bbclearningenglish.R;
import com.facebook.ads.NativeAdsManager;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.adapter.ListSongAdapter;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;
import com.obsalio.bbclearningenglish.data.Preferences;
import com.obsalio.bbclearningenglish.model.Song;

import java.util.Arrays;

/**
 * The lessons of a series (of one year, or all years for year 0), with native ad rows unless
 * ads are removed. A tap opens the player.
 */
public class ListSongFragment extends Fragment {
	private ListSongAdapter adapter;
	private int cid;
	private int year;

	public static ListSongFragment newInstance(int cid, int year, boolean fromSub) {
		ListSongFragment fragment = new ListSongFragment();
		fragment.setArguments(arguments(cid, year, fromSub));
		return fragment;
	}

	/**
	 * Package-level so PlaylistFragment can build the same arguments. fromSub changes only the
	 * logged screen name.
	 */
	static Bundle arguments(int cid, int year, boolean fromSub) {
		Bundle bundle = new Bundle();
		bundle.putInt("cid", cid);
		bundle.putInt("year", year);
		bundle.putBoolean("fromSub", fromSub);
		return bundle;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		cid = getArguments().getInt("cid");
		year = getArguments().getInt("year");
		RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_songs, container, false);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new ListSongAdapter(getActivity());
		adapter.songClickListener = new ListSongAdapter.SongClickListener() {
			// indexOf compares with equals and gives -1 if the song is not in the current array.
			// The position refers to adapter.songs, which onResume may have replaced.
			@Override
			public void onSongClick(Song song) {
				((MainActivity) getActivity()).openPlaySong(Arrays.asList(adapter.songs).indexOf(song), cid, year, true);
			}
		};
		list.setAdapter(adapter);
		// Checked only when the view is made. Ads loaded before the flag changes stay in the
		// adapter until the view is rebuilt.
		if (!Preferences.getInstance(getActivity()).isAdsRemoved()) {
			loadNativeAds();
		}
		return list;
	}

	private void loadNativeAds() {
		// Asks for 5 ads under placement id native_list. The adapter receives the manager and its
		// spacing values only in onAdsLoaded, then redraws.
		final NativeAdsManager manager = new NativeAdsManager(getActivity(), "native_list", 5);
		manager.setListener(new NativeAdsManager.Listener() {
			@Override
			public void onAdsLoaded() {
				adapter.adsManager = manager;
				adapter.adFrequency = 10;
				adapter.adStartPosition = 2;
				adapter.notifyDataSetChanged();
			}
		});
		manager.loadAds();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads adapter, so onCreateView must have run first, which the fragment lifecycle
		// ensures.
		adapter.songs = CategoryManager.getInstance().getSongs(cid, year).toArray(new Song[0]);
		adapter.notifyDataSetChanged();
		// With fromSub the year is appended after a space, so year 3 logs the series name followed
		// by " 3". Otherwise the bare name is logged.
		String screen = Categories.getName(cid);
		((MainActivity) getActivity()).logScreen(getArguments().getBoolean("fromSub") ? screen + " " + year : screen);
	}
}
