/*
 * Shows a full-screen list of demo names read from a string array resource. Tapping a name saves
 * it in the default shared preferences and starts NexFDSample for one specific name or
 * BaseActivity for any other. When NexSystemInfo reports one particular platform value, storage,
 * phone and location permissions are requested at runtime. Each answered request runs the whole
 * check again, so the groups still missing are asked for in turn, and mAnswered keeps any request
 * from being asked twice. setSdkMode depends on the static mPref, which onCreate assigns.
 */
package com.nexstreaming.app.apis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nexstreaming.nexplayerengine.NexSystemInfo;
import com.valdano.cnvideoapp.R;

public class SdkDemos extends AppCompatActivity {
    private static final String LOG_TAG = "SdkDemos";
    /**
     * Each request code is also an index into mAnswered, so all three must stay within 0..2.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_PHONE = 2;
    /**
     * Public and static, assigned in onCreate, so code outside this activity can reach the
     * application context.
     */
    public static Context mAppContext = null;

    public void setSdkMode(String sdkMode) {
        // mPref is null until onCreate has run, so calling this earlier throws.
        final SharedPreferences.Editor editor = mPref.edit();
        editor.putString(getString(R.string.hs__cam_mark_as_read), sdkMode);
        // commit writes synchronously, so the name is stored before selectUI goes on to
        // startActivity.
        editor.commit();
    }

    private static SharedPreferences mPref = null;

    /** Request codes whose dialog has already been answered, so they are not asked again. */
    private final boolean[] mAnswered = new boolean[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppContext = getApplicationContext();
        // Uses the default preferences file, so other components using the default file read the
        // same mode string.
        mPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        final ListView moduleListView = new ListView(this);
        moduleListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(moduleListView);

        moduleListView.setAdapter(createAdapter());
        moduleListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is a String because the adapter is built from a string array.
                final String strDemo = (String) moduleListView.getItemAtPosition(position);
                Log.d(LOG_TAG, "Selected Demo : " + strDemo);

                selectUI(strDemo);
            }

        });


        // Ask for runtime permissions only on this platform type
        int platformType = NexSystemInfo.getPlatformInfo();
        // Permissions are requested only when the platform value equals 96; for any other value
        // nothing is asked here.
        if (platformType == 96) {
            requestPermissions();
        }
    } // end onCreate

    protected ListAdapter createAdapter () {
        // The list shows the entries in the same order as the resource array.
        String demoList[] =  getResources().getStringArray(R.array.sdk_demo_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, demoList);

        return adapter;
    }

    private void selectUI(String strDemo) {

        boolean isPlayerIntentSet = false;
        final Intent playerIntent = new Intent();
        // The name is saved whichever activity is chosen below.
        setSdkMode(strDemo);

        // If strDemo equals this resource string, NexFDSample is started; every other entry falls
        // through to BaseActivity.
        if(getString(R.string.cast_closed_captions_unavailable).equals(strDemo)) {
            playerIntent.setClass(SdkDemos.this, NexFDSample.class);
            isPlayerIntentSet = true;
        }

        if(!isPlayerIntentSet) {
            playerIntent.setClass(SdkDemos.this, BaseActivity.class);
        }

        startActivity(playerIntent);

    } // end selectUI

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key kills the whole process
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.d(LOG_TAG," killProcess");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // super.onKeyDown is reached for keys other than Back, and for Back events whose action is
        // not ACTION_DOWN.
        return super.onKeyDown(keyCode, event);
    } // end onKeyDown

    /**
     * Returns true only when sdkMode equals the cast_closed_captions string; a null sdkMode
     * throws.
     */
    public static boolean supportOfflinePlayback(Context context, String sdkMode) {

        if(sdkMode.equals(context.getString(R.string.cast_closed_captions))) {
            return true;
        }

        return false;
    }

    /**
     * checkSelfPermission and requestPermissions are Activity methods from API level 23, hence the
     * lint suppression.
     */
    @SuppressLint("NewApi")
    private void requestPermissions() {
        int permission;

        // external storage
        permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        final int permissionStore = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Storage counts as granted only when both the read and the write permission are held.
        if (permission == PackageManager.PERMISSION_GRANTED &&
                permissionStore == PackageManager.PERMISSION_GRANTED) {
            Log.d(LOG_TAG, "already has STORAGE permissions");
        } else if (!mAnswered[REQUEST_STORAGE]) {
            Log.d(LOG_TAG, "Acquire permission");
            // A single request asks for both storage permissions together, so its answer carries
            // two results.
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }

        permission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        // Each group is checked on its own in the same pass, so more than one request can be
        // issued here.
        if (permission != PackageManager.PERMISSION_GRANTED && !mAnswered[REQUEST_PHONE]) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE);
        }
        else {
            Log.d(LOG_TAG, "already has PHONE permission");
        }

        permission = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED && !mAnswered[REQUEST_LOCATION]) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        else {
            Log.d(LOG_TAG, "already has LOCATION permission");
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(LOG_TAG, "requestCode:" + requestCode);

        for (int i = 0; i < permissions.length; i++) {
            Log.d(LOG_TAG, "    permission[" + i + "] " + permissions[i]);
        }
        for (int i = 0; i < grantResults.length; i++) {
            Log.d(LOG_TAG, "    grantResults[" + i + "] " + grantResults[i]);
        }
        // Each answered request re-runs the full check; groups already granted are only logged and
        // any still missing whose request has not been answered yet are asked for.
        if (requestCode >= 0 && requestCode < mAnswered.length && grantResults.length > 0) {
            mAnswered[requestCode] = true;
        }
        switch (requestCode) {
            case REQUEST_STORAGE: {
                // Storage asked for two permissions, so the check runs again only when both
                // results arrived, e.g. a length of 2.
                if (grantResults.length >= 2) {
                    requestPermissions();
                }
                break;
            }
            case REQUEST_LOCATION: {
                if (grantResults.length > 0) {
                    requestPermissions();
                }
                break;
            }
            case REQUEST_PHONE: {
                if (grantResults.length > 0) {
                    requestPermissions();
                }
                break;
            }
            default: {
                // Codes other than the three used here are passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    } // end onRequestPermissionsResult

    /**
     * READ comes first, then WRITE; both are sent in one request.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
