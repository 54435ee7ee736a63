/*
 * Runs the first-launch sequence as a chain of videos and views, and is the class that calls
 * configuration on start. start begins configuration in parallel with a splash video, and the
 * flags m_configuring and m_configurationSucceeded decide what follows when each video ends: a
 * loading loop, a retry screen, the terms dialog, or the start ad. After the ad, the user sees
 * branding and the show selector unless the content state has already changed. setup then tears
 * down every intro component and reports completion. Once setup has run, m_processed is true, and
 * start only reconfigures and reports completion when configuration ends.
 */
package com.valdano.cnvideoapp.apps.go.intro;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.layout.ScaleMode;
import com.jalsator.routing.Router;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIVideo;
import com.jalsator.widget.UIVideoComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.SectionController;
import com.valdano.cnvideoapp.apps.go.ads.AdPlacement;
import com.valdano.cnvideoapp.apps.go.ads.AdUtil;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.IntroStartClickedTrack;
import com.valdano.cnvideoapp.apps.go.config.Configurator;
import com.valdano.cnvideoapp.apps.go.intro.ad.UIIntroAd;
import com.valdano.cnvideoapp.apps.go.intro.retry.UIRetry;
import com.valdano.cnvideoapp.apps.go.intro.showSelector.UIShowSelector;
import com.valdano.cnvideoapp.apps.go.intro.terms.UITermsDialog;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.apps.go.routing.utils.RoutingUtil;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

import java.util.ArrayList;

public class UIIntro extends UIComponent
{
    ///////////////////////////////////////////////
    // DECLARATIONS - PROTECTED
    ///////////////////////////////////////////////

    protected CompletedListener m_completedListener;
    protected Configurator m_configurator;
    /**
     * True from configure until either configuration callback runs; the splash video's end reads
     * it to choose between the loader and the next step.
     */
    protected boolean m_configuring;
    protected boolean m_configurationSucceeded;
    /**
     * Set by setup. From then on the intro views are null and start only reconfigures.
     */
    protected boolean m_processed;
    /**
     * True while the intro sequence is running and before setup, so a repeated start does not
     * restart it.
     */
    protected boolean m_processing;
    protected UIIntroAd m_uiAd;
    protected UIRetry m_uiRetry;
    protected SectionController m_uiSectionController;
    protected UIShowSelector m_uiShowSelector;
    protected UITermsDialog m_uiTermsDialog;
    protected UIVideoComponent m_uiVideo;
    /**
     * Lets RESUMED restart the video only if PAUSED found it playing.
     */
    protected boolean m_videoWasPlaying;

    protected String m_lifeCycleState;

    protected final static String k_TAG = UIIntro.class.getName();

    @Inject protected Model m_model;
    @Inject protected ContentStateManager m_stateMgr;
    @Inject protected SoundManager m_soundMgr;
    @Inject protected Router m_router;
    @Inject protected TrackingManager m_trackingMgr;
    @Inject protected User m_user;


    ///////////////////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////////////////

	public UIIntro(Context p_context)
	{
		// Built from code only, with no XML attributes and no default style.
		super(p_context, null, 0);
	}


    ///////////////////////////////////////////////
    // PUBLIC
    ///////////////////////////////////////////////

    public void setLifeCycleState(ActivityLifeCycleState p_value)
    {
        // After setup the ad and video components are null, so lifecycle changes are ignored.
        if (!m_processed)
        {
            m_uiAd.setLifeCycleState(p_value.name());

            switch (p_value)
            {
                case PAUSED:
                    // A later PAUSED overwrites this flag; pausing twice leaves it false, and
                    // resume then does not play.
                    m_videoWasPlaying = m_uiVideo.isPlaying();
                    if (m_videoWasPlaying) m_uiVideo.pause();
                break;

                case RESUMED:
                    if (m_videoWasPlaying) m_uiVideo.play();
                break;
            }
        }
    }


    public void setSectionController(SectionController p_value)
    {
        m_uiSectionController = p_value;
    }


    public void start(CompletedListener p_handler)
    {
        m_completedListener = p_handler;

        Log.i(k_TAG, "start");

        // After the intro, a new start only refreshes the configuration, and completion is
        // reported from the configuration callbacks.
        if (m_processed)
        {
            configure();
        }
        else if (!m_processing)
        {
            // Configuration and the splash run at the same time. If configuration ends first, the
            // splash end goes straight to the next step; otherwise the loader loops until a
            // callback stops it.
            m_processing = true;

            configure();
            showSplash();
        }
    }


    ///////////////////////////////////////////////
    // PROTECTED
    ///////////////////////////////////////////////

    protected void configure()
    {
        Log.i(k_TAG, "configure");

        m_configuring = true;
        // Both outcomes go through the callbacks below, which only change flags or stop looping;
        // the video listeners move the sequence on.
        m_configurator.configure(getContext(), true, new AsyncDataHandler()
        {
            //////////////////////////////////////////////////////////////////
            // AsyncDataHandler Impl.
            //////////////////////////////////////////////////////////////////


            @Override
            public void onFailed(Throwable p_error)
            {
                onConfigurationFailed();
            }


            @Override
            public void onSucceeded(Object p_response)
            {
                onConfigurationSucceeded();
            }
        });
    }


	@Override
	protected void init()
    {
        super.init();

		Context ctx = getContext();

        int color = getResources().getColor(R.color.intro_bgrnd);
        m_configurator = new Configurator(getContext());

        setBackgroundColor(color);

        m_uiAd = new UIIntroAd(ctx);
        m_uiAd.setHandler(new AdHandler()
        {
            //////////////////////////////////////////////////////////////////
            // AdHandler Impl.
            //////////////////////////////////////////////////////////////////


            @Override
            public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds)
            {
                Log.i(k_TAG, "ads loaded");
                // Stops the looping loading video started in showAd so that it can end. The
                // listener set in showAd then removes it once the ad is ready.
                m_uiVideo.setLooping(false);
            }


            @Override
            public void onAdsProcessed()
            {
                Log.i(k_TAG, "ads processed");
                showPostAdStep();
            }
        });

        m_uiShowSelector = new UIShowSelector(ctx);
        m_uiShowSelector.setStartOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShowsSelected();
            }
        });

        m_uiRetry = new UIRetry(ctx);
        m_uiRetry.setRetryOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                m_uiRetry.remove();
                // Configuration restarts and the loader loops again until a callback turns off
                // looping and its end calls showPostConfigurationStep.
                configure();

                showLoader();
            }
        });


        m_uiVideo = new UIVideoComponent(ctx);
        m_uiVideo.setBackgroundColor(color);
        m_uiVideo.setScaleMode(ScaleMode.UNIFORM_FILL);

        m_uiTermsDialog = new UITermsDialog(ctx);
        m_uiTermsDialog.setAcceptedOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The acceptance is stored on the user, so later launches skip the dialog and go
                // straight to the ad.
                m_user.setAcceptedTerms(true);
                showAd();
            }
        });
	}


    protected void setup()
    {
        // Tears down the intro after the ad (when state has changed) or after the show selector.
        // It needs setSectionController to have been called first, and needs the listener from
        // start.
        removeAllViews();

        RoutingUtil.mapRoutes(m_router, m_uiSectionController);

        m_processing = false;
        m_processed = true;

        // Listeners are cleared before the fields are nulled so that no late callback reaches a
        // component that is gone.
        m_uiAd.setHandler(null);
        m_uiAd = null;

        m_uiShowSelector.setStartOnClickListener(null);
        m_uiShowSelector = null;

        m_uiRetry.setRetryOnClickListener(null);
        m_uiRetry = null;

        m_uiVideo.setListener(null);
        m_uiVideo.destroy();
        m_uiVideo = null;

        m_uiTermsDialog.setAcceptedOnClickListener(null);
        m_uiTermsDialog = null;

        // A NullPointerException is thrown here if setup runs without a prior start, because the
        // listener is then null.
        m_completedListener.onCompleted();
    }


    protected void showAd()
    {
        Log.i(k_TAG, "show ad");

        // The dialog is non-null until setup, so before then this always switches to the looping
        // loading video while the ad loads.
        if (m_uiTermsDialog != null)
        {
            m_uiTermsDialog.remove();
            m_uiVideo.setDataSource(R.raw.video_intro_loading);
            m_uiVideo.setLooping(true);
            m_uiVideo.play();
        }

        m_uiVideo.setListener(new UIVideo.VideoListener()
        {
            @Override
            public void onVideoEnded()
            {
                // If the ad is not ready when the video ends, the video stays in place.
                if (m_uiAd.isReady()) m_uiVideo.remove();
            }
        });

        // Index 0 places the ad beneath the video already added, so the video covers it until it
        // is removed.
        addView(m_uiAd, 0);
        m_uiAd.load(AdUtil.getPlacement(getContext(), m_model.config.ads.google, AdPlacement.START.value));
    }


    protected void showBranding()
    {
        Log.i(k_TAG, "show branding");

        addView(m_uiVideo);

        // Branding plays once, and its end opens the show selector while the intro music plays.
        m_uiVideo.setLooping(false);
        m_uiVideo.setDataSource(R.raw.video_intro_branding);
        m_uiVideo.setListener(new UIVideo.VideoListener()
        {
            @Override
            public void onVideoEnded()
            {
                showShowSelector();
            }
        });
        m_uiVideo.play(false);
        m_soundMgr.playFromResources(R.raw.sound_intro_music, true, true);
    }


    protected void showLoader()
    {
        Log.i(k_TAG, "show loader");

        // Loops until a configuration callback turns looping off; only then does the end listener
        // run.
        m_uiVideo.setDataSource(R.raw.video_intro_loading);
        m_uiVideo.setListener(new UIVideo.VideoListener()
        {
            @Override
            public void onVideoEnded()
            {
                showPostConfigurationStep();
            }
        });
        m_uiVideo.setLooping(true);
        m_uiVideo.play();
    }


    protected void showPostAdStep()
    {
        Log.i(k_TAG, "show post ad step");

        m_uiAd.remove();

        // When the content state manager reports a change, branding and the show selector are
        // skipped and the intro finishes straight after the ad.
        if (m_stateMgr.hasChangedState())
        {
            setup();
        }
        else
        {
            showBranding();
        }
    }


    protected void showPostConfigurationStep()
    {
        Log.i(k_TAG, "show post config step");

        // Failure always leads to the retry screen before the terms or ad steps are reached.
        if (!m_configurationSucceeded)
        {
            showRetry();
        }
        else
        {
            if (m_user.getAcceptedTerms())
            {
                showAd();
            }
            else
            {
                showTermsDialog();
            }
        }
    }


    protected void showSplash()
    {
        Log.i(k_TAG, "show splash");

        // Clears any earlier views so the splash starts on an empty container.
        removeAllViews();

        addView(m_uiVideo);
        m_uiVideo.setDataSource(R.raw.video_intro_slate);
        m_uiVideo.setListener(new UIVideo.VideoListener()
        {
            @Override
            public void onVideoEnded()
            {
                // Configuration is still running, so the loader keeps the screen busy until a
                // callback stops its loop.
                if (m_configuring)
                {
                    showLoader();
                }
                else
                {
                    showPostConfigurationStep();
                }
            }
        });
        m_uiVideo.setLooping(false);
        m_uiVideo.play();
    }


    protected void showShowSelector()
    {
        Log.i(k_TAG, "show selector");

        removeAllViews();

        addView(m_uiShowSelector);
        // The video is released here because the selector is the last screen before setup.
        m_uiVideo.destroy();
        m_soundMgr.playFromResources(R.raw.sound_intro_showchooser_vo, false, true);
        // Featured shows are chosen from the model's show list, which configuration is expected to
        // have filled.
        m_uiShowSelector.setShows(ShowUtil.getFeaturedShows(getContext(), m_model.shows));
    }


    protected void showTermsDialog()
    {
        Log.i(k_TAG, "show terms");

        // The slate plays once with no listener, so nothing moves on until the user accepts the
        // terms.
        m_uiVideo.setDataSource(R.raw.video_intro_slate);
        m_uiVideo.setListener(null);
        m_uiVideo.setLooping(false);
        m_uiVideo.play();

        m_uiTermsDialog.setPrivacyURL(m_model.config.info.privacyPolicy);
        m_uiTermsDialog.setTermsURL(m_model.config.info.terms);
        addView(m_uiTermsDialog);
    }


    protected void showRetry()
    {
        Log.i(k_TAG, "show retry");

        // As with the terms, the sequence waits here until the retry button calls configure again.
        m_uiVideo.setDataSource(R.raw.video_intro_slate);
        m_uiVideo.setListener(null);
        m_uiVideo.setLooping(false);
        m_uiVideo.play();

        addView(m_uiRetry);
    }


    protected void onConfigurationFailed()
    {
        Log.i(k_TAG, "configuration failed");

        m_configuring = false;
        m_configurationSucceeded = false;

        // Reached from the post-intro start path, where there is no retry screen; completion is
        // reported even on failure.
        if (m_processed)
        {
            m_completedListener.onCompleted();
        }
        else if (m_processing)
        {
            // Lets the looping loader end so that its listener runs the post-configuration step.
            m_uiVideo.setLooping(false);
        }
    }


    protected void onConfigurationSucceeded()
    {
        Log.i(k_TAG, "configuration succeeded");

        m_configuring = false;
        m_configurationSucceeded = true;

        if (m_processed)
        {
            m_completedListener.onCompleted();
        }
        else if (m_processing)
        {
            m_uiVideo.setLooping(false);
        }
    }


    protected void onShowsSelected()
    {
        Log.i(k_TAG, "show selected");

        ArrayList<Show> shows = m_uiShowSelector.getSelectedShows();
        // An empty selection saves nothing, and the intro still finishes.
        if (shows.size() > 0)
        {
            m_stateMgr.save(ContentStateChange.create(null, ContentState.LIKE, shows));
        }

        m_trackingMgr.track(new IntroStartClickedTrack());

        setup();
    }
}
