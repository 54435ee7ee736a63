/*
 * Launch activity that starts crash reporting, copies assets off the main thread and then opens
 * CartoonNetworkActivity. onCreate starts Fabric with Crashlytics and its NDK kit, then runs
 * CopyAssetTask. When the task finishes it posts message 0 to copyAssetHandler, which calls
 * bootCompleted. On the UI thread, bootCompleted hands any deep link from the launching intent to
 * native code and then starts the main activity, so the link is delivered before that start is
 * requested. The native library is loaded when the class is first initialized, before any of this
 * runs.
 */
package com.valdano.cartoonnetwork;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

import tv.youi.youiengine.CYIAppUtilities;

public class CartoonNetworkBootActivity extends Activity {
    private static final String LOG_TAG = "CartoonNetworkBootActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; only
     * message 0 does anything, and any other code is ignored.
     */
    Handler copyAssetHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CartoonNetworkBootActivity.this.bootCompleted();
                    return;
                default:
                    return;
            }
        }
    };

    private class CopyAssetTask extends AsyncTask<Void, Void, Boolean> {
        private CopyAssetTask() {
        }

        protected void onPreExecute() {
        }

        protected Boolean doInBackground(Void... args) {
            return CYIAppUtilities.copyAssetsIfRequired(CartoonNetworkBootActivity.this);
        }

        protected void onPostExecute(Boolean bCopySuccess) {
            // The copy result is not read, so boot continues whether the copy succeeded or not.
            CartoonNetworkBootActivity.this.copyAssetHandler.sendEmptyMessage(0);
        }
    }

    private native void nativeDeepLinkReceived(String str);

    static {
        // Runs once, when the class is initialized, so the native method is bound before any
        // instance can call it.
        System.loadLibrary("cartoonnetwork");
    }

    protected void bootCompleted() {
        // runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            public void run() {
                CartoonNetworkBootActivity.this.CheckDeepLink(CartoonNetworkBootActivity.this.getIntent());
                CartoonNetworkBootActivity.this.startActivity(new Intent(CartoonNetworkBootActivity.this, CartoonNetworkActivity.class));
            }
        });
    }

    protected void CheckDeepLink(Intent intent) {
        // All three must be present: an intent, an action and a data string. For example, a launch
        // with an action but no data URI logs "Launch without deeplinking."
        if (intent != null && intent.getAction() != null && intent.getDataString() != null) {
            Log.d(LOG_TAG, "Attempting deeplinking...");
            String deeplinkUrl = intent.getDataString();
            Log.d(LOG_TAG, "Deeplink url: " + deeplinkUrl);
            nativeDeepLinkReceived(deeplinkUrl);
        } else {
            Log.d(LOG_TAG, "Launch without deeplinking.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(LOG_TAG, "onCreate Begin");
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        // The copy runs in the background, so onCreate returns without waiting for it.
        new CopyAssetTask().execute(new Void[0]);
        Log.v(LOG_TAG, "onCreate End");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents delivered to an existing instance are only logged; any deep link they carry is
        // not passed to native code.
        Log.d(LOG_TAG, "onNewIntent: " + intent.toString());
    }

    @Override
    public void onResume() {
        Log.v(LOG_TAG, "onResume Begin");
        super.onResume();
        Log.v(LOG_TAG, "onResume End");
    }

    @Override
    public void onPause() {
        Log.v(LOG_TAG, "onPause Begin");
        super.onPause();
        Log.v(LOG_TAG, "onPause End");
    }

    @Override
    protected void onDestroy() {
        Log.v(LOG_TAG, "onDestroy Begin");
        super.onDestroy();
        Log.v(LOG_TAG, "onDestroy End");
    }
}
