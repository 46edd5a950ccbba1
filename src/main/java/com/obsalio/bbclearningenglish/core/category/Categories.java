/*
 * Maps numeric category ids to display names: 0 to 13 are the lesson series and the 99xx values
 * are the other screens. Unknown ids give an empty string. The class also holds one shared,
 * mutable currentId.
 */
package com.obsalio.bbclearningenglish.core.category;

/**
 * Names of the lesson series and of the other screens.
 */
public class Categories {
	private static final Categories instance = new Categories();

	/** The series last opened from a notification. */
	public int currentId;

	public static Categories getInstance() {
		return instance;
	}

	/**
	 * Static, so it needs no instance. Its 9999 and 9991 entries are the same ids that
	 * CategoryManager.getSongs treats as the playlist and the downloads.
	 */
	public static String getName(int id) {
		switch (id) {
			case 0: return "6 Minute English";
			case 1: return "English at Work";
			case 2: return "Express English";
			case 3: return "Words in the News";
			case 4: return "The English We Speak";
			case 5: return "Drama";
			case 6: return "News Report";
			case 7: return "Lingohack";
			case 8: return "Pronunciation";
			case 9: return "6 Minute Grammar";
			case 10: return "Conversation";
			case 11: return "6 Minute Vocabulary";
			case 12: return "News Review";
			case 13: return "English at University";
			case 9999: return "Playlist";
			case 9991: return "Downloads";
			case 9992: return "Quiz";
			case 9995: return "Flash cards";
			case 9997: return "FAQ";
			case 9996: return "More apps";
			case 9989: return "Follow us";
			case 9994: return "Settings";
			default: return "";
		}
	}
}
