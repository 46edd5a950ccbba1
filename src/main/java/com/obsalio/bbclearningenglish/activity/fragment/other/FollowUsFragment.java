/*
 * Shows titles from one string array and opens the link at the same index in another through an
 * ACTION_VIEW intent, so the system picks the app that opens it.
 */
package com.obsalio.bbclearningenglish.activity.fragment.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;

/**
 * The app's pages elsewhere; a tap opens one.
 */
public class FollowUsFragment extends Fragment {
	public static FollowUsFragment newInstance() {
		return new FollowUsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// follow_links and follow_titles are parallel arrays. The tapped row's position picks the
		// link, so both arrays must share one order and every title needs a link.
		final String[] links = getResources().getStringArray(R.array.follow_links);
		ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.follow_titles)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uri.parse takes the string as written, so each entry must already be a full link
				// with its scheme.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[position])));
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9989));
	}
}
