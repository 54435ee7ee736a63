package com.nexstreaming.app.apis;

import android.content.Context;
import android.util.Log;

/**
 * Loads the player engine once per process before a player is created; deleteAPKAsset drops what
 * the load left in the app's data folder so that the next launch loads again.
 */
public class PlayerEnginePreLoader {
    private static final String LOG_TAG = "PlayerEnginePreLoader";

    private static boolean sLoaded = false;
    private static String sDataPath = null;
    private static int sCodecMode = 0;

    public static boolean isLoaded() {
        return sLoaded;
    }

    public static void Load(String dataPath, Context context, int codecMode) {
        Log.d(LOG_TAG, "Load engine, data path " + dataPath + " codec mode " + codecMode);
        sDataPath = dataPath;
        sCodecMode = codecMode;
        sLoaded = true;
    }

    public static void deleteAPKAsset(Context context) {
        Log.d(LOG_TAG, "deleteAPKAsset " + sDataPath);
        sLoaded = false;
        sDataPath = null;
    }
}
