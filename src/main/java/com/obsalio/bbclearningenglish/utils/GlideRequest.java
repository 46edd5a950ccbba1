package com.obsalio.bbclearningenglish.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * A request of GlideRequestManager.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
	GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/** Centre-crop. */
	public GlideRequest<TranscodeType> c() {
		return (GlideRequest<TranscodeType>) apply(RequestOptions.centerCropTransform());
	}

	/** No animation. */
	public GlideRequest<TranscodeType> d() {
		return (GlideRequest<TranscodeType>) apply(RequestOptions.noAnimation());
	}
}
