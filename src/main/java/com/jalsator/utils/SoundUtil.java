/*
 * Requests lasting audio focus on the music stream with no focus listener, and returns true only
 * when it is granted.
 */
package com.jalsator.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio focus for the app's music stream.
 */
public class SoundUtil
{
	public static boolean requestAudioFocus(Context p_context)
	{
		AudioManager manager = (AudioManager) p_context.getSystemService(Context.AUDIO_SERVICE);
		return manager != null && manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}
}
