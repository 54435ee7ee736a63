/*
 * Hosts a tabbed screen under a toolbar with an up arrow. It shows a local tab, a streaming tab,
 * and an offline playback tab that is added only when the stored mode passes
 * SdkDemos.supportOfflinePlayback. Each tab's tag and label come from the same string resource,
 * and that string is also how the code later selects the local tab and finds its fragment. Back
 * presses go first to the local tab's container and close the activity only when it pops nothing.
 */
package com.nexstreaming.app.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.helpshift.R;

public class BaseActivity extends AppCompatActivity {

    private static final String LOG_TAG = "BaseActivity";

    protected FragmentTabHost mTabHost = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById here or in setupTabHost, which expects
        // the layout to hold android.R.id.tabhost and android.R.id.tabcontent.
        setContentView(R.layout.sdk_demos_tabs);
        Toolbar toolbar = (Toolbar)findViewById(com.valdano.cnvideoapp.R.id.smallLabel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupTabHost();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.valdano.cnvideoapp.R.menu.sdk_demos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper's outcome is ignored; the return value is always whatever the superclass
        // gives.
        CommonMenuItems.onOptionsItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }

    protected void setupTabHost() {

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab, and tab fragments are placed into the tabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        //----------------------------------- Local
        mTabHost.addTab(mTabHost.newTabSpec(
                        getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_not_granted))
                        .setIndicator(getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_not_granted),
                                getDrawable(this, android.R.drawable.ic_menu_save)), TabLocalContainer.class,
                null);

        //----------------------------------- Streaming
        mTabHost.addTab(mTabHost.newTabSpec(
                        getResources().getString(com.valdano.cnvideoapp.R.string.hs__question_header))
                        .setIndicator(getResources().getString(com.valdano.cnvideoapp.R.string.hs__question_header),
                                getDrawable(this, android.R.drawable.ic_menu_recent_history)), TabStreaming.class,
                null);

        //----------------------------------- If Playback is supported
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Both the preference key and its default come from string resources, so when the key was
        // never saved the default string is the mode passed on.
        String sdkMode = pref.getString(getString(com.valdano.cnvideoapp.R.string.hs__cam_mark_as_read),
                getString(com.valdano.cnvideoapp.R.string.cast_closed_captions));

        if (SdkDemos.supportOfflinePlayback(this, sdkMode)) {
            //----------------------------------- Offline Playback Demo
            mTabHost.addTab(mTabHost.newTabSpec(
                            getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_rationale_snackbar_action_label))
                            .setIndicator(getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_rationale_snackbar_action_label),
                                    getDrawable(this, android.R.drawable.ic_menu_save)), TabOfflinePlayback.class,
                    null);
        }

        mTabHost.setCurrentTabByTag(
                getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_not_granted));
    }

    protected Drawable getDrawable(Context context, int id) {
        // Context.getDrawable exists only from API 21, so older versions fall back to the
        // deprecated Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        }
        else{//noinspection deprecation
            return context.getResources().getDrawable(id);
        }
    }

    @Override
    public void onBackPressed() {

        boolean isPop = false;

        String currentTabTag = mTabHost.getCurrentTabTag();
        // FragmentTabHost tags each tab's fragment with the tab's tag, so the local tab's fragment
        // is found with the same string; the cast expects a TabLocalContainer there.
        if(currentTabTag.equals(getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_not_granted))){
            //----------------------------------- Let the local tab handle back navigation first
            isPop = ((TabLocalContainer)getSupportFragmentManager().findFragmentByTag(
                    getResources().getString(com.valdano.cnvideoapp.R.string.hs__permission_not_granted)))
                    .popFragmentOrFolder();

        }
        // Other tabs, and a local tab that popped nothing, finish the activity rather than calling
        // super.onBackPressed.
        if(!isPop){
            //----------------------------------- Close the activity
            finish();
        }
    }

}
