/*
 * Receives the gain and loss calls that AudioFocusHelper forwards.
 */
package com.obsalio.bbclearningenglish.audio;

public interface AudioFocusListener {
	void onAudioFocusGain();

	void onAudioFocusLoss();
}
