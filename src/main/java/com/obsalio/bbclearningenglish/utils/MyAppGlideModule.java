/*
 * Registers the app's Glide configuration, with manifest module lookup turned off.
 */
package com.obsalio.bbclearningenglish.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideRequests from it, which
 * Glide.with(...) then returns.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
	/**
	 * Returning false stops Glide from scanning AndroidManifest.xml for old-style module entries.
	 */
	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}
}
