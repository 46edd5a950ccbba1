package com.obsalio.bbclearningenglish.activity.fragment.quiz;

import android.content.DialogInterface;

/**
 * Cancel of the leave-the-game dialog: the dialog closes and the game goes on.
 */
public class VocabularyFragment$5 implements DialogInterface.OnClickListener {
	public VocabularyFragment$5(VocabularyFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
