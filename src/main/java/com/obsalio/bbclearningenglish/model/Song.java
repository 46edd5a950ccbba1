/*
 * A lesson as Gson builds it from JSON, with fields named after the JSON keys and read-only
 * getters. Serializable lets it travel as an intent extra, as DownloadService reads it.
 */
package com.obsalio.bbclearningenglish.model;

import java.io.Serializable;

/**
 * A lesson: its audio (or video) link is its key everywhere it is stored.
 */
public class Song implements Serializable {
	private String name;
	private String desc;
	private String image_link;
	private String audio_link;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage_link() {
		return image_link;
	}

	public String getAudio_link() {
		return audio_link;
	}
}
