/*
 * Connects the four view fields of ListSongAdapter.AdsHomeItemViewHolder to the children of a
 * source view, looked up by id, and clears them again. The constructor fills every field at once,
 * and unbind empties them and drops the target, so each instance can be unbound once.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elearning.bbclearningenglish.R;

public class ListSongAdapter$AdsHomeItemViewHolder_ViewBinding implements Unbinder {
    private ListSongAdapter.AdsHomeItemViewHolder target;

    @UiThread
    public ListSongAdapter$AdsHomeItemViewHolder_ViewBinding(ListSongAdapter.AdsHomeItemViewHolder target,
            View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type. The
        // quoted string names the field in that error message.
        target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
        target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
        target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", ImageView.class);
        target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSongAdapter.AdsHomeItemViewHolder target = this.target;
        // A second call to unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nativeAdTitle = null;
        target.nativeAdBody = null;
        target.nativeAdMedia = null;
        target.nativeAdCallToAction = null;
    }
}
