/*
 * Persists two tokens in the app's default SharedPreferences, each with its time-to-live and the
 * wall-clock time it was saved. Expiry is computed from savedTime + ttl against the current time.
 * The ASPEN_ constants hold the ngtvToken keys, so saveAspenToken and the Ngtv getters and expiry
 * check share the same entries.
 */
package com.valdano.cnvideoapp.state.based;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalTokenManager {

    private static final String ASPEN_TOKEN = "ngtvToken";
    private static final String TURNER_TOKEN = "turnerToken";

    private static final String TURNER_TOKEN_TTL = "turnerToken_ttl";
    private static final String TURNER_TOKEN_SAVED_TIME = "turnerToken_saved_time";

    private static final String ASPEN_TOKEN_TTL = "ngtvToken_ttl";
    private static final String ASPEN_TOKEN_SAVED_TIME = "ngtvToken_saved_time";

    private SharedPreferences preferences;

    public LocalTokenManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveTurnerToken(String turnerToken, long timeToLive) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TURNER_TOKEN, turnerToken);
        editor.putLong(TURNER_TOKEN_TTL, timeToLive);
        // The save time is stamped here, so the stored TTL counts from this call. apply updates
        // memory at once and writes to disk in the background.
        editor.putLong(TURNER_TOKEN_SAVED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public void saveAspenToken(String ngtvToken, long timeToLive) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ASPEN_TOKEN, ngtvToken);
        editor.putLong(ASPEN_TOKEN_TTL, timeToLive);
        editor.putLong(ASPEN_TOKEN_SAVED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public String getTurnerToken() {
        // Returns an empty string when nothing has been saved; getNgtvToken behaves the same way.
        return preferences.getString(TURNER_TOKEN, "");
    }

    public String getNgtvToken(){
        return preferences.getString(ASPEN_TOKEN, "");
    }

    public long getNgtvTokenTTL() {
        return preferences.getLong(ASPEN_TOKEN_TTL, 0);
    }

    public long getNgtvTokenLastSavedTime() {
        return preferences.getLong(ASPEN_TOKEN_SAVED_TIME, 0);
    }

    public long getTurnerTokenTTL() {
        return preferences.getLong(TURNER_TOKEN_TTL, 0);
    }

    public long getTurnerTokenLastSavedTime() {
        return preferences.getLong(TURNER_TOKEN_SAVED_TIME, 0);
    }

    public boolean isTurnerTokenExpired() {

        long timestampNow = System.currentTimeMillis();

        // The variable holds the stored TTL, not a timestamp.
        long turnerTokenTimestamp = preferences.getLong(TURNER_TOKEN_TTL, 0);
        long tokenSavedTime = preferences.getLong(TURNER_TOKEN_SAVED_TIME, 0);
        // Missing keys read as 0, so a token that was never saved counts as expired. A token saved
        // at 1,000 with TTL 500 is expired at now 1,600, while at exactly 1,500 it is not.
        boolean isExpired = (tokenSavedTime + turnerTokenTimestamp) < timestampNow;
        return isExpired;
    }

    public boolean isNGTVTokenExpired() {
        long timestampNow = System.currentTimeMillis();

        long ngtvTokenTimestamp = preferences.getLong(ASPEN_TOKEN_TTL, 0);
        long tokenSavedTime = preferences.getLong(ASPEN_TOKEN_SAVED_TIME, 0);
        // Same rule as the turner check, applied to the ngtv entries.
        boolean isExpired = (tokenSavedTime + ngtvTokenTimestamp) < timestampNow;
        return isExpired;
    }
}
