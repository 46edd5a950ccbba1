/*
 * Steps through two parallel string arrays as cards. index picks the entry and showMeaning picks
 * the word or its meaning; each click changes that state and redraws through showCard. The nested
 * listeners serve a leave-the-game dialog: cancel only dismisses it, and OK hands the back press
 * to MainActivity.
 */
package com.obsalio.bbclearningenglish.activity.fragment.quiz;

import android.content.DialogInterface;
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
 * Flash cards: a card shows a word, a tap turns it to its meaning; next and previous go round.
 */
public class FlashCardFragment extends Fragment implements View.OnClickListener {
	private String[] words;
	private String[] meanings;
	private TextView txtCard;
	private int index;
	private boolean showMeaning;

	public static FlashCardFragment newInstance() {
		return new FlashCardFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_flash_card, container, false);
		// words and meanings must line up by index, and meanings must be at least as long as
		// words, since both are read at the same index.
		words = getResources().getStringArray(R.array.words);
		meanings = getResources().getStringArray(R.array.meanings);
		txtCard = (TextView) view.findViewById(R.id.txt_card);
		txtCard.setOnClickListener(this);
		view.findViewById(R.id.btn_prev).setOnClickListener(this);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		// The first card needs words to be non-empty. index and showMeaning start at 0 and false.
		showCard();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_card:
				showMeaning = !showMeaning;
				break;
			case R.id.btn_next:
				// Wraps forward, so index 9 of 10 goes back to 0. Each move shows the word side of
				// the new card.
				index = (index + 1) % words.length;
				showMeaning = false;
				break;
			case R.id.btn_prev:
				// Adding words.length keeps the value non-negative before the modulo, so index 0
				// of 10 gives 9 instead of -1.
				index = (index + words.length - 1) % words.length;
				showMeaning = false;
				break;
		}
		showCard();
	}

	private void showCard() {
		txtCard.setText(showMeaning ? meanings[index] : words[index]);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9995));
	}

	/**
	 * Cancel of the leave-the-game dialog: the dialog closes and the game goes on.
	 */
	public static class ExitCancelListener implements DialogInterface.OnClickListener {
		/**
		 * The fragment argument is not kept.
		 */
		public ExitCancelListener(FlashCardFragment fragment) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * OK of the leave-the-game dialog: the back press goes through.
	 */
	public static class ExitConfirmListener implements DialogInterface.OnClickListener {
		private final MainActivity mainActivity;

		public ExitConfirmListener(FlashCardFragment fragment, MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mainActivity.finishBackPress();
		}
	}
}
