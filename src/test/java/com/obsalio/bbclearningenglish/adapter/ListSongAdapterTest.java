/*
 * Checks how ListSongAdapter mixes native ad rows into song rows and maps each list position back
 * to a song index. songs builds the input through Gson, and the test sets the adapter's fields
 * directly to turn ads on. It then binds holders to see which song or ad each position receives.
 */
package com.obsalio.bbclearningenglish.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.facebook.ads.NativeAdsManager;
import com.google.gson.Gson;
import com.obsalio.bbclearningenglish.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListSongAdapterTest {
	/**
	 * Builds count songs named Song 0 to Song count-1 from lenient JSON, with unquoted keys and
	 * single quotes, which Gson's fromJson reads.
	 */
	private static Song[] songs(int count) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < count; i++) {
			json.append(i == 0 ? "" : ",").append("{name: 'Song ").append(i).append("', audio_link: 'https://example.com/").append(i).append(".mp3'}");
		}
		return new Gson().fromJson(json.append("]").toString(), Song[].class);
	}

	@Test
	public void adRowsStartAtTheThirdAndRepeatEveryTenthAndSkipTheirSongIndexes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListSongAdapter adapter = new ListSongAdapter(activity);
		adapter.songs = songs(25);
		// With no ads manager, the item count equals the song count and every position is view
		// type 1.
		assertEquals(25, adapter.getItemCount());
		assertEquals(1, adapter.getItemViewType(2));

		adapter.adsManager = new NativeAdsManager(activity, "test", 3);
		adapter.adFrequency = 10;
		adapter.adStartPosition = 2;
		// Start position 2 and frequency 10 put ads at 2, 12 and 22; 25 songs plus 3 ads gives 28
		// rows.
		assertEquals(28, adapter.getItemCount());
		for (int position = 0; position < 28; position++) {
			assertEquals(position == 2 || position == 12 || position == 22 ? 2 : 1, adapter.getItemViewType(position));
		}
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 1);
		// Position 13 has ads at 2 and 12 before it, so it shows song 13 - 2 = 11; position 27 has
		// three before it, giving 24, the last song.
		adapter.onBindViewHolder(holder, 13);
		assertEquals("Song 11", ((TextView) holder.itemView.findViewById(R.id.label)).getText().toString());
		adapter.onBindViewHolder(holder, 27);
		assertEquals("Song 24", ((TextView) holder.itemView.findViewById(R.id.label)).getText().toString());

		// An ad slot bound before the manager has loaded its ads stays empty and is filled later.
		RecyclerView.ViewHolder adHolder = adapter.onCreateViewHolder(new FrameLayout(activity), 2);
		// Binding position 2 again after loadAds fills the same holder with the first ad of the
		// manager created with id test.
		adapter.onBindViewHolder(adHolder, 2);
		adapter.adsManager.loadAds();
		adapter.onBindViewHolder(adHolder, 2);
		assertEquals("Ad 1 of test", ((TextView) adHolder.itemView.findViewById(R.id.native_ad_body)).getText().toString());

		// With 2 songs, the ad at position 2 comes after both, giving 3 rows; with 1 song the
		// start position is never reached and no ad is added.
		adapter.songs = songs(2);
		assertEquals(3, adapter.getItemCount());
		adapter.songs = songs(1);
		assertEquals(1, adapter.getItemCount());
	}
}
