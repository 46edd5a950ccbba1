/*
 * Wires a tap on the dictionary icon to a popup with a text field and a search button. A search
 * looks the trimmed word up in two parallel string arrays, ignoring case, and shows either the
 * matching meaning or a not-found message. onScreen closes the popup when it is showing.
 */
package com.obsalio.bbclearningenglish.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.data.Preferences;

/**
 * The dictionary icon: a tap opens a popup where a typed word shows its meaning from the app's
 * word list.
 */
public class DictionaryHelper {
	private final Activity activity;
	private final ViewGroup rootLayout;
	public PopupWindow popup;

	public DictionaryHelper(Activity activity, Preferences preferences, ImageView imgDict, ViewGroup rootLayout) {
		this.activity = activity;
		this.rootLayout = rootLayout;
		imgDict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup();
			}
		});
	}

	private void showPopup() {
		// Inflating against rootLayout gives the view its layout params, while attachToRoot false
		// leaves the view to the PopupWindow.
		View view = activity.getLayoutInflater().inflate(R.layout.popup_dictionary, rootLayout, false);
		final EditText edtWord = (EditText) view.findViewById(R.id.edt_word);
		final TextView txtMeaning = (TextView) view.findViewById(R.id.txt_meaning);
		view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming lets " Hello " match a list entry "hello".
				txtMeaning.setText(lookUp(edtWord.getText().toString().trim()));
			}
		});
		// Focusable lets the text field take keyboard input and lets back or an outside touch
		// close the popup. Every tap builds a new popup and stores it here.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
	}

	private String lookUp(String word) {
		String[] words = activity.getResources().getStringArray(R.array.words);
		String[] meanings = activity.getResources().getStringArray(R.array.meanings);
		// meanings[i] is the meaning of words[i]; the loop is bounded by words, so meanings needs
		// at least as many entries.
		for (int i = 0; i < words.length; i++) {
			if (words[i].equalsIgnoreCase(word)) {
				return meanings[i];
			}
		}
		// The not-found text is formatted with the searched word.
		return activity.getString(R.string.dict_not_found, word);
	}

	/** A new screen closes the popup. */
	public void onScreen(String name) {
		// Does nothing when no popup was made yet or it has already closed.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
