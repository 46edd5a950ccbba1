/*
 * Maps a lesson to a file in a "lessons" folder, which is the whole on-disk record of a download.
 * getFile keeps only the text after the last slash of the audio link, so a link ending in
 * a/b/c.mp3 gives lessons/c.mp3. isDownloaded and deleteSong both go through that same name.
 */
package com.obsalio.bbclearningenglish.data;

import android.content.Context;

import com.obsalio.bbclearningenglish.model.Song;

import java.io.File;

/**
 * The lessons folder: a downloaded lesson is the file named by the last path segment of its
 * audio link.
 */
public class DownloadStore {
	public final File storage;

	private DownloadStore(Context context) {
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is not available; the internal
		// files directory is used then.
		storage = new File(root != null ? root : context.getFilesDir(), "lessons");
	}

	public static DownloadStore getInstance(Context context) {
		return new DownloadStore(context.getApplicationContext());
	}

	public File getFile(Song song) {
		String[] parts = song.getAudio_link().split("/");
		return new File(storage, parts[parts.length - 1]);
	}

	public boolean isDownloaded(Song song) {
		return getFile(song).exists();
	}

	public boolean deleteSong(Song song) {
		// Returns false when the file does not exist. The downloads record is not touched here.
		return getFile(song).delete();
	}
}
