/*
 * Fills a text layout with the FAQ string resource and, on every resume, logs the screen under the
 * name Categories gives for 9997.
 */
package com.obsalio.bbclearningenglish.activity.fragment.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;

/**
 * Questions and answers.
 */
public class FaqFragment extends Fragment {
	public static FaqFragment newInstance() {
		return new FaqFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold a TextView with id txt_content, or the cast or setText fails.
		View view = inflater.inflate(R.layout.fragment_text, container, false);
		((TextView) view.findViewById(R.id.txt_content)).setText(R.string.faq_text);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9997));
	}
}
