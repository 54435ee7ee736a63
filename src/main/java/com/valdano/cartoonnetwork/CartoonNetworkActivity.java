/*
 * Main activity that runs native setup on create and manages audio focus across the lifecycle.
 * onResume hides the status and action bars, requests focus and clears the background flag;
 * onPause gives focus up and sets the flag, and the focus listener reads that flag to decide
 * whether to take focus back after a loss. The remaining helpers report the app version, move the
 * task to the back, produce identifiers, and store the sign-in state before broadcasting it
 * through CustomIntentBroadcaster.
 */
package com.valdano.cartoonnetwork;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;

import java.util.UUID;

import tv.youi.youiengine.CYIActivity;

public class CartoonNetworkActivity extends CYIActivity {
    /**
     * Returned as the advertising ID when the Amazon limit_ad_tracking setting holds a value other
     * than 0 or 2.
     */
    private static final String EMPTY_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000";
    private static final String TAG = "CartoonNetworkActivity";
    /**
     * Static, so the value outlives any single activity instance; _broadcastIntent updates it
     * before each broadcast.
     */
    public static boolean s_bUserSignedIn = false;
    /**
     * Written only in onPause and onResume, and read by the focus listener so focus is not
     * requested again while the activity is paused.
     */
    private boolean bAppIsBackgrounded = false;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener;

    private native void nativeOnCreate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate Begin");
        super.onCreate(savedInstanceState);
        nativeOnCreate();
        // Built here, before onResume first calls _requestAudioFocus, which passes this listener
        // to the audio manager.
        mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Log.e(TAG, "AUDIOFOCUS_LOSS");
                        // Take the focus back unless the app itself went to the background
                        if (!CartoonNetworkActivity.this.bAppIsBackgrounded) {
                            CartoonNetworkActivity.this._requestAudioFocus();
                        }
                        break;
                    // Every other focus change, including a transient loss, is ignored.
                    default:
                        break;
                }
            }
        };
        Log.v(TAG, "onCreate End");
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause Begin");
        super.onPause();
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        // Set after focus is given up, so a loss reported from now on does not trigger a new
        // request.
        bAppIsBackgrounded = true;
        Log.v(TAG, "onPause End");
    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume Begin");
        super.onResume();
        View decorView = getWindow().getDecorView();
        // 4 hides the status bar
        decorView.setSystemUiVisibility(4);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Focus is requested again on each resume because onPause gave it up.
        _requestAudioFocus();
        bAppIsBackgrounded = false;
        Log.v(TAG, "onResume End");
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy Begin");
        super.onDestroy();
        Log.v(TAG, "onDestroy End");
    }

    String _getAppVersion() {
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String sPackageName = context.getPackageName();
        // An empty string is returned when the package lookup fails.
        String sAppVersionCode = "";
        try {
            return manager.getPackageInfo(sPackageName, 0).versionName;
        } catch (NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return sAppVersionCode;
        }
    }

    void _sendAppToBackground() {
        Log.i(TAG, "_sendAppToBackground completed");
        // The move is posted through runOnUiThread, so this method may be called off the UI
        // thread; the log line is written before the move happens, and passing true moves the task
        // even when this is not its root activity.
        runOnUiThread(new Runnable() {
            public void run() {
                CartoonNetworkActivity.this.moveTaskToBack(true);
            }
        });
    }

    private static String _getDeviceId(Context context) {
        return Secure.getString(context.getContentResolver(), "android_id");
    }

    private static String _getAdvertisingId(Context context) {
        String sAdvertisingId;
        Log.d(TAG, "calling getAdvertisingId");
        // On Amazon devices limit_ad_tracking is read with 2 as the fallback when absent: 0
        // returns the advertising_id setting, 2 falls back to the device ID, and any other value,
        // for example 1, returns EMPTY_ADVERTISING_ID. Any other manufacturer always gets the
        // device ID.
        if (Build.MANUFACTURER.equals("Amazon")) {
            int nAmazonLimitAdTracking = Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 2);
            if (nAmazonLimitAdTracking == 0) {
                Log.d(TAG, "getting getAdvertisingId");
                sAdvertisingId = Secure.getString(context.getContentResolver(), "advertising_id");
            } else if (nAmazonLimitAdTracking == 2) {
                Log.d(TAG, "missing getAdvertisingId");
                sAdvertisingId = _getDeviceId(context);
            } else {
                Log.d(TAG, "empty getAdvertisingId");
                sAdvertisingId = EMPTY_ADVERTISING_ID;
            }
        } else {
            Log.d(TAG, "default getAdvertisingId");
            sAdvertisingId = _getDeviceId(context);
        }
        return sAdvertisingId;
    }

    private void _requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService("audio");
        // Asks for permanent focus (AUDIOFOCUS_GAIN, 1) on the music stream (STREAM_MUSIC, 3); a
        // result other than AUDIOFOCUS_REQUEST_GRANTED (1) is logged. With no audio manager,
        // nothing is requested or logged.
        if (audioManager != null && audioManager.requestAudioFocus(this.mAudioFocusListener, 3, 1) != 1) {
            Log.e(TAG, "Failed to request audio focus!");
        }
    }

    public String _generateUUID() {
        // Each call returns a fresh random (version 4) UUID string.
        return UUID.randomUUID().toString();
    }

    void _broadcastIntent(Context context, boolean bAuthenticated) {
        String tag = "BroadcastIntent";
        StringBuilder append = new StringBuilder().append("Broadcasting Intent:");
        // For example, false logs "Broadcasting Intent: Not Authenticated" and true logs
        // "Broadcasting Intent: Authenticated".
        String notPart = bAuthenticated ? "" : " Not";
        Log.d(tag, append.append(notPart).append(" Authenticated").toString());
        // The flag is updated before broadcasting, so it already holds the new state when the
        // broadcast goes out.
        s_bUserSignedIn = bAuthenticated;
        CustomIntentBroadcaster.broadcast(context);
    }
}
