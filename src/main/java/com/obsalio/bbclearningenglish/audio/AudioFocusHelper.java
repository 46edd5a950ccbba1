/*
 * Turns the system's audio focus callbacks into the two calls of AudioFocusListener. A gain calls
 * onAudioFocusGain, and every negative change code, whether a loss is permanent, transient or may
 * duck, calls onAudioFocusLoss.
 */
package com.obsalio.bbclearningenglish.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Passes audio focus changes on to the listener: a gain, or any kind of loss.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	public final AudioManager audioManager;
	private final AudioFocusListener listener;

	public AudioFocusHelper(Context context, AudioFocusListener listener) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.listener = listener;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			listener.onAudioFocusGain();
		} else if (focusChange < 0) {
			listener.onAudioFocusLoss();
		}
	}
}
