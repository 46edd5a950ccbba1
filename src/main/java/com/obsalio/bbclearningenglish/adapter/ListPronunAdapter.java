/*
 * Shows an array of Song items as RecyclerView rows, each with a title, a description, an image
 * loaded through GlideApp and a "watched" label. onCreateViewHolder inflates the row layout and
 * stores its child views in a PronunViewHolder, and onBindViewHolder fills those views from
 * songs[position] and reads the watched state from the shared SongProgressManager. Clicking a row
 * passes the whole array and the position to clickListener, then marks the song watched and dims
 * its image. Callers change what is shown by assigning the public songs and clickListener fields.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.data.SongProgressManager;
import com.obsalio.bbclearningenglish.model.Song;
import com.obsalio.bbclearningenglish.utils.GlideApp;

public final class ListPronunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * getItemCount and onBindViewHolder read this array directly, so the row count is always its
	 * current length.
	 */
	public Song[] songs = {};
	private final Context context;
	private SongProgressManager progressManager;
	public PronunClickListener clickListener;

	public ListPronunAdapter(Context context) {
		this.songs = new Song[0];
		this.context = context;
		this.progressManager = SongProgressManager.getInstance(this.context);
		// The default listener does nothing, so rows can be clicked safely before a caller assigns
		// a real one; the null check in the click handler covers a caller setting the field to
		// null.
		this.clickListener = new PronunClickListener() {
			@Override
			public void onItemClick(Song[] songs, int position) {

			}
		};
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent supplies layout params, and attachToRoot is false because RecyclerView
		// attaches the row itself.
		View rootView =
				LayoutInflater.from(context).inflate(R.layout.list_pronun_item, parent, false);
		PronunViewHolder pronunViewHolder = new PronunViewHolder(rootView);
		pronunViewHolder.container = rootView.findViewById(R.id.layout_holder);
		pronunViewHolder.titleView = (TextView) rootView.findViewById(R.id.label);
		pronunViewHolder.descriptionView = (TextView) rootView.findViewById(R.id.desc);
		pronunViewHolder.imageView = (ImageView) rootView.findViewById(R.id.img_title);
		pronunViewHolder.watchedView = (TextView) rootView.findViewById(R.id.txt_watched);
		return pronunViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// onCreateViewHolder only ever creates PronunViewHolder, so in practice every bind takes
		// this branch.
		if (viewHolder instanceof PronunViewHolder) {
      final Song song = songs[position];
      final PronunViewHolder pronunHolder = (PronunViewHolder) viewHolder;
			pronunHolder.titleView.setText(song.getName());
			GlideApp.with(context)
					.load(song.getImage_link())
					.into(pronunHolder.imageView);

			pronunHolder.descriptionView.setText(song.getDesc());
			// Both branches set the visibility and alpha because holders are recycled and would
			// otherwise keep the previous row's state. Watched rows use 0.8 alpha; unwatched rows
			// use 1.
			if (progressManager.isWatched(song)) {
				pronunHolder.watchedView.setVisibility(View.VISIBLE);
        pronunHolder.imageView.setAlpha(0.8f);
			} else {
				pronunHolder.watchedView.setVisibility(View.GONE);
        pronunHolder.imageView.setAlpha(1f);
			}
      // A new listener is set on every bind so that it captures this row's song, holder and
      // position.
      pronunHolder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onItemClick(songs, position);
            // Only the image alpha changes at click time; the watched label becomes visible the
            // next time the row is bound.
            progressManager.markWatched(song);
            pronunHolder.imageView.setAlpha(0.8f);
          }
        }
      });
		}
	}

	@Override
	public int getItemCount() {
		return songs.length;
	}

	public interface PronunClickListener {
		void onItemClick(Song[] songs, int position);
	}

	private final class PronunViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
    public TextView descriptionView;
    public ImageView imageView;
    public TextView watchedView;
    public View container;

		public PronunViewHolder(View itemView) {
			super(itemView);
		}
	}
}
