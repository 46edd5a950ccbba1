/*
 * Shows the year ids CategoryManager gives for one series as plain text rows. A tap pushes a
 * ListSongFragment for that series and year with fromSub set, so the year appears in its logged
 * name.
 */
package com.obsalio.bbclearningenglish.activity.fragment.listsong;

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
import com.obsalio.bbclearningenglish.core.category.CategoryManager;

import java.util.ArrayList;

/**
 * The years of a series; a tap lists that year's lessons.
 */
public class SubCategoryFragment extends Fragment {
	public static SubCategoryFragment newInstance(int cid) {
		SubCategoryFragment fragment = new SubCategoryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("cid", cid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final int cid = getArguments().getInt("cid");
		// Final so the click handler reads the same list the adapter shows, and the row position
		// indexes straight into it.
		final ArrayList<Integer> years = CategoryManager.getInstance().getSubCategoryIds(cid);
		ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		// ArrayAdapter shows each Integer through toString, so rows are bare numbers.
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, years));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MainActivity) getActivity()).showFragment(ListSongFragment.newInstance(cid, years.get(position), true), true);
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		// Logged under the series name only; ListSongFragment adds the year later.
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(getArguments().getInt("cid")));
	}
}
