/*
 * Fills the six view fields of ListSongAdapter.RecyclerItemViewHolder from a song row's view,
 * looked up by id, and clears them on unbind. RecyclerItemViewHolder's constructor runs this
 * through ButterKnife.bind, and ListSongAdapter's onBindViewHolder then writes to the text, image,
 * download, bookmark and watched views.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elearning.bbclearningenglish.R;

public class ListSongAdapter$RecyclerItemViewHolder_ViewBinding implements Unbinder {
    private ListSongAdapter.RecyclerItemViewHolder target;

    @UiThread
    public ListSongAdapter$RecyclerItemViewHolder_ViewBinding(ListSongAdapter.RecyclerItemViewHolder target,
            View source) {
        this.target = target;

        // Field names do not always match the ids: label is bound to text, and imgPlayList is
        // bound to imgPlaylist. Each lookup fails if the view is absent or has another type.
        target.text = Utils.findRequiredViewAsType(source, R.id.label, "field 'text'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.desc, "field 'description'", TextView.class);
        target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
        target.imgDownload = Utils.findRequiredViewAsType(source, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
        target.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.imgPlayList, "field 'imgPlaylist'", ImageView.class);
        target.txtWatched = Utils.findRequiredViewAsType(source, R.id.txt_watched, "field 'txtWatched'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSongAdapter.RecyclerItemViewHolder target = this.target;
        // After the first unbind, target is null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once every field is null, code that touches the holder's views after unbind will fail.
        target.text = null;
        target.description = null;
        target.imgTitle = null;
        target.imgDownload = null;
        target.imgPlaylist = null;
        target.txtWatched = null;
    }
}
