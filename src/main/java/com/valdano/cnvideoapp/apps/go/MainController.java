package com.valdano.cnvideoapp.apps.go;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.AppStateType;
import com.jalsator.app.BaseFragmentActivity;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.routing.Router;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.SoundUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.apps.go.constants.Section;
import com.valdano.cnvideoapp.apps.go.intro.UIIntro;
import com.valdano.cnvideoapp.apps.go.routing.utils.RoutingUtil;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;
import com.valdano.video.deeplink.DeeplinkManager;

/**
 * Activity that plays the intro on each resume, then swaps in the section stack and routes any
 * deeplink.
 */
public class MainController extends BaseFragmentActivity

{
    /*
     * This is the main display controller for CN Videos.
     * This is the view controller that will load the intro first, then handle all routing to sections in this application
     */
    @Inject protected Model m_model;

    @Inject protected Router m_router;
    @Inject protected TrackingManager m_trackingMgr;
    @Inject protected SoundManager m_soundMgr;
    @Inject protected LocalPushNotificationManager m_pushNotificationManager;
    @Inject protected DeeplinkManager m_videoDeeplinkMgr;

    protected SectionController m_uiSectionController;

    protected UIComponent m_uiContainer;
    protected UIIntro m_uiStart;

    // ============================
    // Protected
    // ============================

    protected void initUI()
    {
        Log.d("abd", "abcd");
        // Initialize the UI components when the App launches.
        if (m_uiContainer == null)
        {
            this.m_uiSectionController = new SectionController(this);

            this.m_uiStart= new UIIntro(this);
            this.m_uiStart.setSectionController(m_uiSectionController);

            this.m_uiContainer= new UIComponent(this);
            this.m_uiContainer.addView(m_uiStart);
        }
    }

    @Override
    protected void setLifeCycleState(ActivityLifeCycleState p_state)
    {
        super.setLifeCycleState(p_state);
        if (m_uiStart!= null) m_uiStart.setLifeCycleState(p_state);

        m_trackingMgr.setActivityState(this, p_state);
        m_pushNotificationManager.setActivityState(p_state);

        // A closing app state finishes the activity and ends the whole process, so no state
        // survives into a later launch.
        if (appState().value() == AppStateType.CLOSING)
        {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * This runs each time the intro completes. Mix is opened only if it is not already in the
     * stack, so repeated resumes don't push a second one. Deeplink routing happens after Mix
     * exists.
     */
    protected void showUI()
    {
        // First remove the Intro.
        this.m_uiStart.remove();
        this.m_uiContainer.addView(this.m_uiSectionController);

        if (!this.m_uiSectionController.has(Section.MIX.name()))
        {
            this.m_router.open("mix");
        }

        RoutingUtil.routeDeeplink(this, m_router, m_videoDeeplinkMgr, m_trackingMgr);
    }

    // ============================
    // Public
    // ============================


    @Override
    public void onBackPressed()
    {
        // back() returns true when the stack has nothing left to handle. Only then does the
        // activity's default back run, which may close it.
        if (this.m_uiSectionController == null || this.m_uiSectionController.back())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle p_state)
    {
        super.onCreate(p_state);

        // Create the top level UI container if it did not exist yet.
        initUI();

        // Set content view always on Activity creation.
        setContentView(this.m_uiContainer);
    }

    @Override
    public void onNewIntent(Intent p_intent)
    {
        super.onNewIntent(p_intent);
        // Later getIntent() calls see this newest intent instead of the one that launched the
        // activity.
        setIntent(p_intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Stop and pause sounds
        this.m_soundMgr.stop(this.m_soundMgr.getActiveIDs(true, true, false, false));
        // Active sounds are split by the flag sets: the first group is stopped and the second is
        // paused. Only the paused ones can be picked up by resume() in onResume.
        this.m_soundMgr.pause(this.m_soundMgr.getActiveIDs(false, false, true, true));

        // Set Alarm for Local Push Notification
        this.m_pushNotificationManager.setAlarm(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Hide Status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Resume sound.
        this.m_soundMgr.resume();

        // Then play the intro when we resume this Activity.
        this.m_uiStart.start(new CompletedListener()
        {
            @Override
            public void onCompleted()
            {
                showUI();
            }
        });

        // Request audio focus.
        SoundUtil.requestAudioFocus(this);
    }
}
