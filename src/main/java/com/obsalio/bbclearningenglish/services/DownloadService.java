/*
 * Handles each intent on IntentService's single worker thread, one at a time. It streams the
 * lesson's audio into a ".part" file, renames that file to the lesson's final name, records the
 * download, and toasts the result. Any exception in that sequence deletes the part file, logs the
 * exception, and toasts a failure.
 */
package com.obsalio.bbclearningenglish.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.AnalyticsTracker;
import com.obsalio.bbclearningenglish.data.DownloadRecorder;
import com.obsalio.bbclearningenglish.data.DownloadStore;
import com.obsalio.bbclearningenglish.model.Song;
import com.obsalio.bbclearningenglish.utils.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the SONG_DOWNLOAD lesson's audio into the lessons folder and records it.
 */
public class DownloadService extends IntentService {
	public DownloadService() {
		super("DownloadService");
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Song song = (Song) intent.getSerializableExtra("SONG_DOWNLOAD");
		DownloadStore store = DownloadStore.getInstance(this);
		File file = store.getFile(song);
		// isDownloaded checks only the final name, so writing to a separate file first keeps a
		// half-written lesson from counting as downloaded.
		File partFile = new File(file.getPath() + ".part");
		try {
			// mkdirs returns false when the folder already exists; that result is not needed.
			store.storage.mkdirs();
			InputStream in = new URL(song.getAudio_link()).openConnection().getInputStream();
			OutputStream out = new FileOutputStream(partFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// read returns -1 at the end of the stream; count may be shorter than the
				// 8192-byte buffer, so only count bytes are written.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				in.close();
				out.close();
			}
			// renameTo reports failure only by returning false, so it is turned into an exception
			// to reach the cleanup below.
			if (!partFile.renameTo(file)) {
				throw new IOException("Cannot write " + file);
			}
			DownloadRecorder.getInstance(this).recordDownloaded(song);
			// This runs on the worker thread; MessageUtils posts the toast to the main thread.
			MessageUtils.showToast(this, getString(R.string.download_done, song.getName()));
		} catch (Exception e) {
			// Deleting is harmless when the part file was never created.
			partFile.delete();
			AnalyticsTracker.logException(e);
			MessageUtils.showToast(this, getString(R.string.download_failed, song.getName()));
		}
	}
}
