/*
 * Fills the seven view fields of ListSongAdapter.AdsNativeItemViewHolder from the children of a
 * source view, looked up by id, and clears them on unbind. ButterKnife.bind in that holder's
 * constructor uses this class, so the fields are ready before onBindViewHolder renders an ad into
 * them. Each lookup checks the view's type, which includes the Facebook MediaView and the
 * LinearLayout that holds the AdChoices view.
 */
package com.obsalio.bbclearningenglish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elearning.bbclearningenglish.R;
import com.facebook.ads.MediaView;

public class ListSongAdapter$AdsNativeItemViewHolder_ViewBinding implements Unbinder {
    private ListSongAdapter.AdsNativeItemViewHolder target;

    @UiThread
    public ListSongAdapter$AdsNativeItemViewHolder_ViewBinding(ListSongAdapter.AdsNativeItemViewHolder target,
            View source) {
        this.target = target;

        target.nativeAdIcon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'nativeAdIcon'", ImageView.class);
        target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
        target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
        // The ads_native layout must hold a com.facebook.ads.MediaView at this id, or the type
        // check fails and the holder cannot be built.
        target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
        target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
        target.nativeAdSocialContext = Utils.findRequiredViewAsType(source, R.id.native_ad_social_context, "field 'nativeAdSocialContext'", TextView.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListSongAdapter.AdsNativeItemViewHolder target = this.target;
        // target is cleared before the fields are nulled, so a repeated unbind call fails at this
        // check instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field that the constructor set is reset to null, which leaves the holder with no
        // references to the views.
        target.nativeAdIcon = null;
        target.nativeAdTitle = null;
        target.nativeAdBody = null;
        target.nativeAdMedia = null;
        target.nativeAdCallToAction = null;
        target.nativeAdSocialContext = null;
        target.adChoicesContainer = null;
    }
}
