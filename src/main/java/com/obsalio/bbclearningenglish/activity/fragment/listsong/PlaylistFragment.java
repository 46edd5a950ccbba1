/*
 * Reuses the series list: type 0 picks id 9999 and any other type 9991, always with year 0 and
 * fromSub false.
 */
package com.obsalio.bbclearningenglish.activity.fragment.listsong;

/**
 * The bookmarked lessons (type 0) or the downloaded ones (type 1), listed as a series is.
 */
public class PlaylistFragment extends ListSongFragment {
	public static PlaylistFragment newInstance(int type) {
		PlaylistFragment fragment = new PlaylistFragment();
		fragment.setArguments(arguments(type == 0 ? 9999 : 9991, 0, false));
		return fragment;
	}
}
