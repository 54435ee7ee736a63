/*
 * Reads the player options from the default shared preferences into public fields; until
 * loadPreferenceData runs, the fields keep the defaults below.
 */
package com.nexstreaming.app.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The sample's player settings, read from the default preferences (stored as strings, as
 * CodecDownloadActivity reads "codecMode" and "logLevel").
 */
public class NexPreferenceData {
    private final Context mContext;

    /**
     * These starting values equal the fallbacks loadPreferenceData uses when a key is missing.
     */
    public int mCodecMode = 3;
    public int mLogLevel = 0;
    public int mCEA608RenderMode = 0;
    public int mCaptionMode = 0;
    public int mTextEncodingPreset = 0;
    public boolean mUseUDP = false;

    public NexPreferenceData(Context context) {
        mContext = context;
    }

    public void loadPreferenceData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Values are stored as strings, so each one is parsed. A stored string that is not a
        // decimal integer makes parseInt throw NumberFormatException, leaving the fields read
        // before it updated and the rest unchanged.
        mCodecMode = Integer.parseInt(prefs.getString("codecMode", "3"));
        mLogLevel = Integer.parseInt(prefs.getString("logLevel", "0"));
        mCEA608RenderMode = Integer.parseInt(prefs.getString("cea608RenderMode", "0"));
        mCaptionMode = Integer.parseInt(prefs.getString("captionMode", "0"));
        mTextEncodingPreset = Integer.parseInt(prefs.getString("textEncodingPreset", "0"));
        mUseUDP = prefs.getBoolean("useUDP", false);
    }
}
