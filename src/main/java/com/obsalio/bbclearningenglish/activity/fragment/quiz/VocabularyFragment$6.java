package com.obsalio.bbclearningenglish.activity.fragment.quiz;

import android.content.DialogInterface;

import com.obsalio.bbclearningenglish.activity.MainActivity;

/**
 * OK of the leave-the-game dialog: the back press goes through.
 */
public class VocabularyFragment$6 implements DialogInterface.OnClickListener {
	private final MainActivity mainActivity;

	public VocabularyFragment$6(VocabularyFragment fragment, MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mainActivity.finishBackPress();
	}
}
