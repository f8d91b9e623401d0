/*
 * Builds a fresh SoundPool configured for short game sonification sounds, returned to the caller
 * to load and play them.
 */
package com.quamerio.base.utilities;

import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Sound helpers: the SoundPool the web pages' short sounds (the coins of the daily sign-in) play in.
 */
public class MediaUtil {

	/**
	 * A new SoundPool for a few short game sounds.
	 */
	public static SoundPool getSoundPool() {
		AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		// At most five sounds play at once, and each call returns a new pool.
		return new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(attributes).build();
	}
}
