/*
 * Lists songs in a RecyclerView and, when an ads manager is set, places Facebook native ad rows
 * into the list at a start position and then every adFrequency rows. getItemCount and
 * getItemViewType work out where the ad slots go, and onBindViewHolder turns an adapter position
 * back into a song index by subtracting the slots before it. Song rows have download/delete and
 * bookmark toggles backed by the shared DownloadStore, DownloadRecorder and SongProgressManager,
 * and a row click sends the song to songClickListener. Ad rows keep the NativeAd chosen for each
 * position in adCache, so binding the same position again shows the same ad.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elearning.bbclearningenglish.R;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.obsalio.bbclearningenglish.data.DownloadRecorder;
import com.obsalio.bbclearningenglish.data.DownloadStore;
import com.obsalio.bbclearningenglish.data.SongProgressManager;
import com.obsalio.bbclearningenglish.model.Song;
import com.obsalio.bbclearningenglish.services.DownloadService;
import com.obsalio.bbclearningenglish.utils.GlideApp;
import com.obsalio.bbclearningenglish.utils.MessageUtils;
import com.obsalio.bbclearningenglish.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The click handlers compare these tags by identity (==), so each icon's tag records which
	 * state the icon is currently showing.
	 */
	public static final Object bookmarkedTag = new Object(); // "Tag" of image bookmark
	public static final Object notBookmarkedTag = new Object(); // "Tag" of image not bookmark
	private static final Object deleteTag = new Object(); // "Tag" of delete image
	static final Object downloadTag = new Object();

	public Song[] songs = {};
	public NativeAdsManager adsManager;
	/**
	 * The constructor sets both of these fields to 0, which means no ad slots are counted until a
	 * caller sets adFrequency to a positive value and assigns adsManager.
	 */
	public int adFrequency = 10;
	public int adStartPosition = 2;

	final Activity activity;
	public SongClickListener songClickListener;
	private SongProgressManager progressManager;
	DownloadRecorder downloadRecorder;
	DownloadStore offlineSongManager;
	/**
	 * The key is the adapter position, not the song index.
	 */
	private Map<Integer, NativeAd> adCache;

	public ListSongAdapter(Activity activity) {
		this.adFrequency = 0;
		this.adStartPosition = 0;
		this.songClickListener = new SongClickListener() {
			public void onSongClick(Song song) {}
		};
		this.activity = activity;
		this.offlineSongManager = DownloadStore.getInstance(activity);
		this.progressManager = SongProgressManager.getInstance(activity);
		this.downloadRecorder = DownloadRecorder.getInstance(activity);
		this.adCache = new HashMap<Integer, NativeAd>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// getItemViewType returns 2 only for ad slots; every other position gets a song row.
		if (viewType == 2) {
			View rootView =
					LayoutInflater.from(activity).inflate(R.layout.ads_native_v2, viewGroup, false);
			return new AdsNativeItemViewHolder(rootView);
		}
		View rootView =
				LayoutInflater.from(activity).inflate(R.layout.list_song_item, viewGroup, false);
		return new RecyclerItemViewHolder(rootView);
	}

	class AdsHomeItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.native_ad_title) TextView nativeAdTitle;
		@BindView(R.id.native_ad_body) TextView nativeAdBody;
		@BindView(R.id.native_ad_media) ImageView nativeAdMedia;
		@BindView(R.id.native_ad_call_to_action) Button nativeAdCallToAction;

		protected AdsHomeItemViewHolder() {
			super(null);
		}
	}

	class AdsNativeItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.native_ad_icon) ImageView nativeAdIcon;
		@BindView(R.id.native_ad_title) TextView nativeAdTitle;
		@BindView(R.id.native_ad_body) TextView nativeAdBody;
		@BindView(R.id.native_ad_media) MediaView nativeAdMedia;
		@BindView(R.id.native_ad_call_to_action) Button nativeAdCallToAction;
		@BindView(R.id.native_ad_social_context) TextView nativeAdSocialContext;
		@BindView(R.id.ad_choices_container) LinearLayout adChoicesContainer;
		View rootView;

		public AdsNativeItemViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			// bind fills the @BindView fields by id, so they are ready before onBindViewHolder
			// uses them.
			ButterKnife.bind(this, rootView);
		}
	}

	class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.label) TextView text;
		@BindView(R.id.desc) TextView description;
		@BindView(R.id.img_title) ImageView imgTitle;
		@BindView(R.id.imgDownload) ImageView imgDownload;
		@BindView(R.id.imgPlayList) ImageView imgPlaylist;
		@BindView(R.id.txt_watched) TextView txtWatched;
		public View rootView;

		public RecyclerItemViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			ButterKnife.bind(this, rootView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Setting playlist item in adapter
		if (viewHolder instanceof RecyclerItemViewHolder) {

			// Skip the ad slots placed before this position
			if (!adsDisabled()) {
				// With adStartPosition 2 and adFrequency 10, ads sit at positions 2, 12 and 22.
				// Position 13 gives an offset of (13-2)/10+1 = 2, so it maps to song 11. Position
				// 1 is below the start, so it has no offset and maps to song 1.
				int offset = 0;
				if (adFrequency != 0 && position >= adStartPosition) {
					offset += (position - adStartPosition) / adFrequency + 1;
				}
				position -= offset;
			}
			// If the mapped index falls outside songs, the method returns without binding
			// anything.
			if (position >= songs.length) {
				return;
			}
			// Getting song by index
			final Song song = songs[position];
			// The row click reads songs[clickPosition] when it happens, so it uses whatever array
			// is assigned at that moment.
			final int clickPosition = position;

			// Displaying song name, image and description
			RecyclerItemViewHolder item = (RecyclerItemViewHolder) viewHolder;
			item.text.setText(song.getName());
			GlideApp.with(activity)
					.load(song.getImage_link())
					.centerCrop()
					.dontAnimate()
					.into(item.imgTitle);
			item.description.setText(song.getDesc());
			// Both branches set the visibility and alpha because holders are recycled; a watched
			// song's image is dimmed to 0.8.
			if (progressManager.isWatched(song)) {
				item.txtWatched.setVisibility(View.VISIBLE);
				item.imgTitle.setAlpha(0.8f);
			} else {
				item.txtWatched.setVisibility(View.GONE);
				item.imgTitle.setAlpha(1f);
			}
			// The tag records which action the icon offers, and the click handler branches on this
			// tag instead of checking storage first.
			if (!offlineSongManager.isDownloaded(song)) {
				item.imgDownload.setImageResource(R.drawable.ic_action_download);
				item.imgDownload.setTag(downloadTag);
			} else {
				item.imgDownload.setImageResource(R.drawable.ic_action_delete);
				item.imgDownload.setTag(deleteTag);
			}
			// Handle click on imageView download
			// khi nhan vao image download
			item.imgDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView imageView = (ImageView) v;
					// If the storage check shows the file already exists even though the icon
					// still offers a download, the icon and the DownloadRecorder are brought into
					// line with storage instead of starting a new download.
					if (item.imgDownload.getTag() != deleteTag) {
						// If internet connection is disconnect
						// neu ket noi bi ngat
						if (!NetworkUtils.isNetworkAvailable(activity)) {
							NetworkUtils.notifyNoNetwork(activity);
						} else {
							// If song exist
							if (offlineSongManager.isDownloaded(song)) {
								MessageUtils.showMessage(activity, "This episode has been downloaded!");
								imageView.setTag(deleteTag);
								downloadRecorder.recordDownloaded(song);
								imageView.setImageResource(R.drawable.ic_action_delete);
							} else {
								// The song is passed to DownloadService as a Serializable under
								// the "SONG_DOWNLOAD" key. The icon and tag stay on download here.
								if (!DownloadService.isExternalStorageAvailable()) {
									MessageUtils.showMessage(activity, "External storage is not available");
								} else {
									Intent intent = new Intent(activity, DownloadService.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("SONG_DOWNLOAD", song);
									intent.putExtras(bundle);
									activity.startService(intent);
									MessageUtils.showToast(activity, "Downloading");
								}
							}
						}
					} else {
						// The delete path also stops with a no-network notice when no network is
						// available.
						if (!NetworkUtils.isNetworkAvailable(activity)) {
							NetworkUtils.notifyNoNetwork(activity);
						} else {
							// If the icon showed delete but storage has no file, the icon and the
							// recorder are reset to the not-downloaded state without showing a
							// dialog.
							if (!offlineSongManager.isDownloaded(song)) {
								MessageUtils.showMessage(activity, "This episode hasn't been downloaded!");
								imageView.setImageResource(R.drawable.ic_action_download);
								imageView.setTag(downloadTag);
								downloadRecorder.removeDownloaded(song);
							} else {
								// The icon, the tag and the recorder change only if deleteSong
								// returns true; if it fails, only a toast is shown.
								new AlertDialog.Builder(activity)
										.setTitle("Delete file")
										.setMessage("Are you sure you want to delete this lesson?")
										.setPositiveButton(android.R.string.yes,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
																							int whichButton) {
														if (offlineSongManager.deleteSong(song)) {
															MessageUtils.showToast(activity, "Deleted");
															imageView.setImageResource(R.drawable.ic_action_download);
															imageView.setTag(downloadTag);
															downloadRecorder.removeDownloaded(song);
														} else {
															MessageUtils.showToast(activity, "Can not delete episode!");
														}
													}
												})
										.setNegativeButton(android.R.string.no,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
																							int which) {
													}
												})
										.setIcon(android.R.drawable.ic_dialog_alert)
										.show();
							}
						}
					}
				}
			});

			// The bookmark tag is set from SongProgressManager on every bind, so recycled rows
			// show the current state.
			if (progressManager.isBookmarked(song)) {
				item.imgPlaylist.setImageResource(R.drawable.ic_action_bookmark);
				item.imgPlaylist.setTag(bookmarkedTag);
			} else {
				item.imgPlaylist.setImageResource(R.drawable.ic_action_not_bookmark);
				item.imgPlaylist.setTag(notBookmarkedTag);
			}
			// Handle click play list
			item.imgPlaylist.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ImageView imageView = (ImageView) v;
					// The tag decides the direction of the toggle: a bookmarked icon removes the
					// bookmark, and any other tag adds one.
					if (imageView.getTag() == bookmarkedTag) {
						progressManager.removeBookmark(song);
						imageView.setImageResource(R.drawable.ic_action_not_bookmark);
						imageView.setTag(notBookmarkedTag);
					} else {
						progressManager.addBookmark(song);
						imageView.setImageResource(R.drawable.ic_action_bookmark);
						imageView.setTag(bookmarkedTag);
					}
				}
			});

			// Handle click list view item event
			item.rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (songClickListener != null) {
						songClickListener.onSongClick(songs[clickPosition]);
						// Only the alpha changes at click time; the watched label appears when the
						// row is next bound.
						progressManager.markWatched(song);
						item.imgTitle.setAlpha(0.8f);
					}
				}
			});
		} else if (viewHolder instanceof AdsNativeItemViewHolder) {
			// Without an ads manager, an ad holder is left exactly as it was last bound.
			if (adsManager == null) return;
			AdsNativeItemViewHolder holder =
					(AdsNativeItemViewHolder) viewHolder;
			// Reuse the ad already shown at this position, otherwise take the next one from the manager
			NativeAd nativeAd;
			if (adCache.containsKey(position)) {
				nativeAd = adCache.get(position);
			} else {
				if (adsManager.nativeAds.size() == 0) {
					// No ad is loaded yet: the slot is left unbound and uncached, so a later bind fills it.
					return;
				} else {
					// The counter nextAdIndex grows by one per request, and index modulo the number
					// of loaded ads picks the ad. With 3 loaded ads, index 3 wraps to the first.
					int index = adsManager.nextAdIndex;
					adsManager.nextAdIndex = index + 1;
					nativeAd = adsManager.nativeAds.get(index % adsManager.nativeAds.size());
					// Once every loaded ad has been handed out, copies are returned
					if (index >= adsManager.nativeAds.size()) {
						nativeAd = new NativeAd(nativeAd);
					}
				}
				// Copies are cached as well. With 3 loaded ads, index 4 gives a copy of ads[1],
				// and this position keeps that copy on later binds.
				adCache.put(position, nativeAd);
			}

			holder.nativeAdTitle.setText(nativeAd.content.getTitle()); // Renders the ad title
			holder.nativeAdSocialContext.setText(nativeAd.content.getSocialContext()); // Renders the ad social context
			holder.nativeAdBody.setText(nativeAd.content.getBody()); // Renders the ad body
			holder.nativeAdCallToAction.setText(nativeAd.content.getCallToAction()); // Renders the Ad Call to action button

			// When the ad has no icon URL, a null image is passed to downloadAndDisplayImage.
			NativeAd.Image adIcon = nativeAd.content.getIconUrl() != null ?
					new NativeAd.Image(nativeAd.content.getIconUrl()) : null;
			NativeAd.downloadAndDisplayImage(adIcon, holder.nativeAdIcon); // Renders the ad Icon

			holder.nativeAdMedia.setNativeAd(nativeAd);

			// A recycled holder's AdChoicesView is replaced by one for the ad it now shows.
			holder.adChoicesContainer.removeAllViews();
			com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(activity, nativeAd);
			holder.adChoicesContainer.addView(adChoicesView);

			// Only the title and the call-to-action button are registered as clickable parts of
			// the ad.
			List<View> clickableViews = new ArrayList<>();
			clickableViews.add(holder.nativeAdTitle);
			clickableViews.add(holder.nativeAdCallToAction);

			// Register the view to the object
			nativeAd.content.registerViewForInteraction(holder.rootView, clickableViews);
		}
	}

	@Override
	public int getItemCount() {
		// The number of slots counted uses the same formula as the position mapping. For example,
		// 25 songs with start 2 and frequency 10 add (25-2)/10+1 = 3 slots, giving 28 rows. A list
		// shorter than adStartPosition gets no slots.
		int length = songs.length;
		int offset = 0;
		if (!adsDisabled()) {
			if (adFrequency != 0 && length >= adStartPosition) {
				offset += (length - adStartPosition) / adFrequency + 1;
			}
		}
		return length + offset;
	}

	@Override
	public int getItemViewType(int position) {
		// This test is true only when adsManager is non-null, so the ternary in practice always
		// returns 2.
		if (!adsDisabled() && adFrequency > 0 && position >= this.adStartPosition
				&& (position - adStartPosition) % adFrequency == 0) {
			return adsManager != null ? 2 : 1;
		}
		return 1;
	}

	/**
	 * Ads are switched on only by assigning adsManager; adFrequency alone does not enable them.
	 */
	private boolean adsDisabled() {
		return this.adsManager == null;
	}

	public interface SongClickListener {
		void onSongClick(Song song);
	}
}
