/*
 * Each time the view is made, reads an array of RcmApp entries from a raw JSON resource with Gson
 * and lists them through RecommendAppAdapter.
 */
package com.obsalio.bbclearningenglish.activity.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elearning.bbclearningenglish.R;
import com.google.gson.Gson;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.adapter.RecommendAppAdapter;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.model.config.RcmApp;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * More apps, from res/raw/more_apps.json.
 */
public class RcmAppFragment extends Fragment {
	public static RcmAppFragment newInstance() {
		return new RcmAppFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Gson maps the top-level JSON array straight to RcmApp[], matching fields by name.
		// Parsing runs on the main thread while the view is built.
		RcmApp[] apps = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.more_apps)), RcmApp[].class);
		ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		// Copied into an ArrayList because Arrays.asList gives a fixed-size list and the adapter
		// takes an ArrayList.
		list.setAdapter(new RecommendAppAdapter(getActivity(), new ArrayList<>(Arrays.asList(apps))));
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9996));
	}
}
