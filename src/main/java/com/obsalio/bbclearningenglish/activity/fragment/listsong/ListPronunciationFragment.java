/*
 * Lists the lessons CategoryManager gives for id 8 with year 0, and through the host MainActivity
 * opens a tapped one in PlayVideoFragment. The list is read only when the view is made, so changes
 * show only after the view is rebuilt.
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
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.activity.fragment.playsong.PlayVideoFragment;
import com.obsalio.bbclearningenglish.adapter.ListPronunAdapter;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.core.category.CategoryManager;
import com.obsalio.bbclearningenglish.model.Song;

/**
 * The pronunciation videos (series 8); a tap plays one.
 */
public class ListPronunciationFragment extends Fragment {
	public static ListPronunciationFragment newInstance() {
		return new ListPronunciationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_songs, container, false);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		ListPronunAdapter adapter = new ListPronunAdapter(getActivity());
		// Turned into an array because the adapter holds Song[]. The click handler gets that same
		// array back with the tapped position.
		adapter.songs = CategoryManager.getInstance().getSongs(8, 0).toArray(new Song[0]);
		adapter.clickListener = new ListPronunAdapter.PronunClickListener() {
			@Override
			public void onItemClick(Song[] songs, int position) {
				((MainActivity) getActivity()).showFragment(PlayVideoFragment.newInstance(songs[position]), true);
			}
		};
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onResume() {
		// Logged on every resume, not once, so coming back to this screen counts again. The host
		// must be MainActivity or the cast fails.
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(8));
	}
}
