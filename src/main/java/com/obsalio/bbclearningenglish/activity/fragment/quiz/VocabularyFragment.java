/*
 * Runs a multiple-choice quiz on parallel word and meaning arrays. nextQuestion picks a word and
 * fills four buttons with its meaning and three other distinct ones in random order, tagging each
 * button with its meaning index. A click compares that tag with the word's index, updates score
 * and asked, shows a toast and moves on. The nested listeners serve a leave-the-game dialog.
 */
package com.obsalio.bbclearningenglish.activity.fragment.quiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.core.category.Categories;
import com.obsalio.bbclearningenglish.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The quiz: a word and four meanings, one of them right; each answer counts and moves on.
 */
public class VocabularyFragment extends Fragment implements View.OnClickListener {
	/**
	 * The number of ids sets how many options each question has.
	 */
	private static final int[] ANSWER_IDS = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};

	private final Random random = new Random();
	private String[] words;
	private String[] meanings;
	private TextView txtWord;
	private TextView txtScore;
	private final Button[] answers = new Button[ANSWER_IDS.length];
	private int wordIndex;
	/**
	 * Kept as fragment fields, so the counts survive a rebuilt view and onCreateView shows them
	 * again.
	 */
	private int score;
	private int asked;

	public static VocabularyFragment newInstance() {
		return new VocabularyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quiz, container, false);
		words = getResources().getStringArray(R.array.words);
		meanings = getResources().getStringArray(R.array.meanings);
		txtWord = (TextView) view.findViewById(R.id.txt_word);
		txtScore = (TextView) view.findViewById(R.id.txt_score);
		for (int i = 0; i < answers.length; i++) {
			answers[i] = (Button) view.findViewById(ANSWER_IDS[i]);
			answers[i].setOnClickListener(this);
		}
		txtScore.setText(getString(R.string.quiz_score, score, asked));
		nextQuestion();
		return view;
	}

	private void nextQuestion() {
		// The same index picks the word in words and the right answer in meanings, so both arrays
		// must line up.
		wordIndex = random.nextInt(words.length);
		ArrayList<Integer> options = new ArrayList<>();
		options.add(wordIndex);
		// Draws until it holds four distinct indexes, which needs meanings to have at least four
		// entries; a repeated index is simply drawn again.
		while (options.size() < answers.length) {
			int option = random.nextInt(meanings.length);
			if (!options.contains(option)) {
				options.add(option);
			}
		}
		// Shuffled so the right answer is not always on the first button.
		Collections.shuffle(options, random);
		txtWord.setText(words[wordIndex]);
		for (int i = 0; i < answers.length; i++) {
			answers[i].setText(meanings[options.get(i)]);
			// The tag holds the meaning index, so a click needs no lookup by text, and two
			// identical meaning strings still score correctly.
			answers[i].setTag(options.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		asked++;
		// The tag unboxes to int, so this compares values rather than object identity.
		if ((Integer) v.getTag() == wordIndex) {
			score++;
			MessageUtils.showToast(getActivity(), R.string.quiz_right);
		} else {
			// A wrong answer names the right meaning in the toast.
			MessageUtils.showToast(getActivity(), getString(R.string.quiz_wrong, meanings[wordIndex]));
		}
		txtScore.setText(getString(R.string.quiz_score, score, asked));
		nextQuestion();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).logScreen(Categories.getName(9992));
	}

	/**
	 * Cancel of the leave-the-game dialog: the dialog closes and the game goes on.
	 */
	public static class ExitCancelListener implements DialogInterface.OnClickListener {
		/**
		 * The fragment argument is not kept.
		 */
		public ExitCancelListener(VocabularyFragment fragment) {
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

		public ExitConfirmListener(VocabularyFragment fragment, MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			mainActivity.finishBackPress();
		}
	}
}
