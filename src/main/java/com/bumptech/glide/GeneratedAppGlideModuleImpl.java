package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.obsalio.bbclearningenglish.utils.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, found by Glide under this name (what Glide's annotation processor would
 * write): it makes Glide.with(...) return a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}

	@NonNull
	@Override
	Set<Class<?>> getExcludedModuleClasses() {
		return Collections.emptySet();
	}

	@Override
	RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
		return new RequestManagerRetriever.RequestManagerFactory() {
			@NonNull
			@Override
			public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
					@NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
				return new GlideRequestManager(glide, lifecycle, treeNode, context);
			}
		};
	}
}
