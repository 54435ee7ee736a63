/*
 * Runs one show's playback as a series of stages, each a child view that is added and then removed
 * or hidden: a preroll ad, an up-next card, the video with its overlay, then an end slate or a
 * squeeze-credits slate. m_state records the current stage, and m_videoItr holds the position in
 * the show's playlist that every stage reads from. Control moves through the handlers, starting at
 * setupAdState, then onAdCompleted, then onUpNextCompleted, with video events later leading to
 * setupEndSlate or setupSqueezeCreditState. init builds the child views first, and configure must
 * run before setShow or setVideoIndex because it creates the iterator and the auth manager they
 * use. When the current video requires auth and the user is signed out, the preview wrapper takes
 * over the layout and the end slate.
 */
package com.valdano.cnvideoapp.apps.go.show.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.ads.common.events.AdCompletedEvent;
import com.jalsator.ads.common.events.AdStartedEvent;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.ads.AdPlacement;
import com.valdano.cnvideoapp.apps.go.ads.AdUtil;
import com.valdano.cnvideoapp.apps.go.common.video.ads.UIVideoAd;
import com.valdano.cnvideoapp.apps.go.common.video.upnext.UIUpNext;
import com.valdano.cnvideoapp.apps.go.show.video.player.UIShowVideoDisplay;
import com.valdano.cnvideoapp.apps.go.show.video.player.endslate.UIShowVideoEndSlate;
import com.valdano.cnvideoapp.apps.go.show.video.player.overlay.UIShowVideoOverlay;
import com.valdano.cnvideoapp.apps.go.show.video.player.preview.UIShowVideoPreviewWrapper;
import com.valdano.cnvideoapp.apps.go.show.video.player.squeeze.UISqueezeCreditsEndSlate;
import com.valdano.cnvideoapp.apps.go.show.video.player.squeeze.delegate.OnBlockMeasuredListener;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.playlist.ShowVideoIterator;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.listeners.VideoSelectedListener;
import com.valdano.tve.AuthLoginHandler;
import com.valdano.tve.AuthManager;
import com.valdano.video.analytics.Referrer;
import com.valdano.video.cvp.CVPConfig;
import com.valdano.video.cvp.events.VideoCompletedEvent;
import com.valdano.video.cvp.events.VideoCreditsEndEvent;
import com.valdano.video.cvp.events.VideoCreditsStartEvent;
import com.valdano.video.cvp.events.VideoFailedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

/**
 * Hosts the show player's stages as child views and swaps them as m_state moves from AD to UPNEXT
 * to VIDEO to END_SLATE. Squeeze credits run while the video keeps playing, and that stage
 * reports SQUEEZE.
 */
public class UIShowVideoPlayer extends UIComponent {

    /*-------------------------------------------------------------------
        Types
    -------------------------------------------------------------------*/

    public static enum ShowPlayerState { AD, END_SLATE, UPNEXT, UNINITIALIZED, VIDEO, SQUEEZE }

    /*-------------------------------------------------------------------
        Properties
    -------------------------------------------------------------------*/

    protected Activity              m_activity;
    /**
     * Injected, and handed to the ad view in init, so injection must have happened by the time
     * init runs.
     */
    @Inject protected FreeWheelAdManager    m_adMgr;
    /**
     * Set only in configure. The setVideoIndex, setContentSize, setupEndSlate and login paths all
     * read it to decide whether a video is gated.
     */
    protected AuthManager           m_authMgr;
    protected FragmentLifeCycleState m_lifecycleState;
    /**
     * init reads config.ads from it to pick the ad placement for the up-next card.
     */
    @Inject protected Model         m_model;
    /**
     * setupAdState compares against this to skip a second ad load, and the other setup methods
     * overwrite it without checking it.
     */
    protected ShowPlayerState       m_state;
    protected Show                  m_show;

    protected UIVideoAd                 m_uiAd;
    protected UIShowVideoEndSlate       m_uiEndSlate;
    protected UIShowVideoPreviewWrapper m_uiPreviewWrapper;
    protected UISqueezeCreditsEndSlate  m_uiSqueezeCreditsEndSlate;
    protected UIUpNext                  m_uiUpNext;
    protected UIShowVideoDisplay        m_uiVideo;
    protected UIShowVideoOverlay        m_uiVideoOverlay;
    /**
     * Created in configure, so its position is lost if configure is called again.
     */
    protected ShowVideoIterator         m_videoItr;
    /**
     * True from setupSqueezeCreditState until onSqueezeCreditsCompleted. Unlike m_state, it is
     * cleared as soon as the squeeze ends.
     */
    protected boolean                   m_uiInSqueezeCreditsState = false;

    /*-------------------------------------------------------------------
        Constructors
    -------------------------------------------------------------------*/

    public UIShowVideoPlayer(Context p_context) { super(p_context); }

    /**
     * Passes 0 as the default style attribute.
     */
    public UIShowVideoPlayer(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs, 0); }

    public UIShowVideoPlayer(Context p_context, AttributeSet p_attrs, int p_defStyle) { super(p_context, p_attrs, p_defStyle); }

    /*-------------------------------------------------------------------
        Set Methods
    -------------------------------------------------------------------*/

    public void setProvider(Provider p_value) { this.m_uiVideoOverlay.setProvider(p_value); }

    /**
     * Reacts only when a different Show reference arrives. The referrer path is the lower-cased
     * title with its spaces removed, so "Big Show Two" gives "/show/bigshowtwo".
     */
    public void setShow(Show p_value) {
        if(p_value != this.m_show) {
            this.m_show = p_value;
            this.m_uiVideo.setReferrer(new Referrer("/show/" + p_value.title.toLowerCase().replace(" ",""),"watch","show"));
            this.m_videoItr.setShow(p_value);
        }
    }

    /**
     * An index of -1 is stored and then stepped once with next(), so the iterator decides which
     * video comes first.
     */
    public void setVideoIndex(int p_value) {
        this.m_videoItr.setVideoIndex(p_value);
        if (p_value == -1) {
            this.m_videoItr.next();
        }

        final Video video = this.m_videoItr.getCurrentVideo();
        // A gated video shown to a signed-out user skips the ad and up-next stages. The preview
        // wrapper is attached, and onUpNextCompleted loads the video straight away in VIDEO state.
        if (video != null && video.requiresAuth && !this.m_authMgr.isAuthenticated()) {
            this.addView(this.m_uiPreviewWrapper);
            // MOVIE content gets the movie preview strings, and every other content type gets the
            // episode strings.
            if (video.contentType == VideoContentType.MOVIE) {
                this.m_uiPreviewWrapper.setText(getResources().getString(R.string.show_video_preview_movie_preview),
                    getResources().getString(R.string.show_video_preview_login_for_movie));
            } else {
                this.m_uiPreviewWrapper.setText(getResources().getString(R.string.show_video_preview_episode_preview),
                    getResources().getString(R.string.show_video_preview_login_for));
            }
            this.onUpNextCompleted();
        } else {
            // Every other case starts with the preroll, including a null current video.
            this.setupAdState();
        }
    }

    /**
     * Stores the value for later, but forwards it only to the views of the current stage. In
     * SQUEEZE or UNINITIALIZED nothing is forwarded. The ad and up-next views take the enum name,
     * while the end slate and display take the enum itself.
     */
    public void setLifeCycleState(FragmentLifeCycleState p_value) {
        this.m_lifecycleState = p_value;
        switch(this.m_state) {
            case AD: this.m_uiAd.setLifeCycleState(p_value.name()); break;
            case END_SLATE: this.m_uiEndSlate.setLifeCycleState(p_value); break;
            case UPNEXT: this.m_uiUpNext.setLifeCycleState(p_value.name()); break;
            case VIDEO:
                this.m_uiVideoOverlay.setLifeCycleState(p_value.name());
                this.m_uiVideo.setLifeCycleState(p_value);
                break;
        }
    }

    /*-------------------------------------------------------------------
        Public Methods
    -------------------------------------------------------------------*/

    public void configure(Activity p_activity, AuthManager p_authMgr, CVPConfig p_value) {
        // This dereferences the overlay, preview wrapper and display created in init, so init must
        // already have run.
        this.m_activity = p_activity;
        this.m_authMgr = p_authMgr;
        // Each call builds a fresh iterator, replacing any previous one and its position.
        this.m_videoItr = new ShowVideoIterator(this.m_authMgr);
        this.m_uiVideoOverlay.setAuthManager(p_authMgr);
        this.m_uiPreviewWrapper.setAuthManager(this.m_authMgr);
        this.m_uiVideo.configure(p_activity, p_authMgr, p_value);
    }

    /**
     * Of the stages, only the preview wrapper is torn down here.
     */
    public void destroy() { this.m_uiPreviewWrapper.remove(); }

    /*-------------------------------------------------------------------
        Protected Methods
    -------------------------------------------------------------------*/

    @Override protected void init() {
        super.init();

        Context ctx = this.getContext();

        // Starting outside AD lets the first setupAdState call pass its guard.
        this.m_state = ShowPlayerState.UNINITIALIZED;
        this.setBackgroundColor(Color.BLACK);

        this.m_uiAd = new UIVideoAd(ctx);
        this.m_uiAd.setAdManager(this.m_adMgr);
        // Once the ad view has finished processing its ads, the player moves to the up-next stage.
        this.m_uiAd.setHandler(new AdHandler() {
            @Override public void onAdsProcessed() {
                UIShowVideoPlayer.this.onAdCompleted();
            }
        });

        this.m_uiEndSlate = new UIShowVideoEndSlate(ctx);
        this.m_uiEndSlate.setBackOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) { UIShowVideoPlayer.this.m_activity.onBackPressed(); }
        });
        // When the end slate runs out, the next video in the playlist starts with its ad.
        this.m_uiEndSlate.setCompletedHandler(new CompletedListener() {
            @Override public void onCompleted() {
                UIShowVideoPlayer.this.onEndSlateCompleted();
            }
        });
        // A chosen tile repositions the iterator by ID. The state is END_SLATE, so setupAdState
        // removes the slate before loading the ad.
        this.m_uiEndSlate.setVideoSelectedListener(new VideoSelectedListener() {
            @Override public void onVideoSelected(Video p_video) {
                UIShowVideoPlayer.this.m_videoItr.setVideoByID(p_video.ID);
                UIShowVideoPlayer.this.setupAdState();
            }
        });

        this.m_uiSqueezeCreditsEndSlate = new UISqueezeCreditsEndSlate(ctx);
        this.m_uiSqueezeCreditsEndSlate.setBackOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) { UIShowVideoPlayer.this.m_activity.onBackPressed(); }
        });
        this.m_uiSqueezeCreditsEndSlate.setCompletedHandler(new CompletedListener() {
            @Override public void onCompleted() {
                // While the video is still playing, the squeeze stays up. It then ends through
                // onCreditsEnded or onVideoCompleted.
                if (!UIShowVideoPlayer.this.m_uiVideo.isPlaying()) {
                    UIShowVideoPlayer.this.onSqueezeCreditsCompleted();
                }
            }
        });
        this.m_uiSqueezeCreditsEndSlate.setVideoSelectedListener(new VideoSelectedListener() {
            @Override public void onVideoSelected(Video p_video) {
                // Restores the overlay and full-size video first. The ID jump and stop follow,
                // then setupAdState, which still sees SQUEEZE and so removes the slate and closes
                // the video.
                UIShowVideoPlayer.this.onSqueezeCreditsCompleted();
                UIShowVideoPlayer.this.m_videoItr.setVideoByID(p_video.ID);
                UIShowVideoPlayer.this.m_uiVideo.stop();
                UIShowVideoPlayer.this.setupAdState();
            }
        });

        this.m_uiUpNext = new UIUpNext(ctx);
        // The placement value selects the up-next ad slot from the model's ads config.
        this.m_uiUpNext.setAd(AdUtil.getPlacement(getContext(), this.m_model.config.ads.google, AdPlacement.UPNEXT_SHOW.value));
        this.m_uiUpNext.setCompletedHandler(new CompletedListener(){
            @Override public void onCompleted() { UIShowVideoPlayer.this.onUpNextCompleted(); }
        });

        this.m_uiVideo = new UIShowVideoDisplay(ctx);
        // This registers the player with the display. The @Subscribe handlers below react to ad
        // and video events.
        this.m_uiVideo.addListener(this);
        this.m_uiVideo.setRetryOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry reloads the preroll for the same video. From VIDEO state this closes the
                // display and removes the overlay first.
                UIShowVideoPlayer.this.setupAdState();
            }
        });
        // The display is the only child attached in init. Every other stage view is added when its
        // stage begins.
        this.addView(this.m_uiVideo);

        this.m_uiVideoOverlay = new UIShowVideoOverlay(ctx);
        this.m_uiVideoOverlay.setBackOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) { UIShowVideoPlayer.this.m_activity.onBackPressed(); }
        });
        this.m_uiVideoOverlay.setNextOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Saves the display's state before the skip, which then advances the iterator and
                // loads the next video's ad.
                UIShowVideoPlayer.this.m_uiVideo.saveStateBased();
                UIShowVideoPlayer.this.onEndSlateCompleted();
            }
        });
        this.m_uiVideoOverlay.setPlayer(this.m_uiVideo);
        this.m_uiVideoOverlay.setEpisodeCalloutOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UIShowVideoPlayer.this.onRelatedEpisodeClicked();
            }
        });
        this.m_uiVideoOverlay.setLoginBtnOnclickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Video currVideo = UIShowVideoPlayer.this.m_videoItr.getCurrentVideo();
                // With no current video, the login button does nothing.
                if (currVideo != null) {
                    UIShowVideoPlayer.this.attemptLogin();
                }
            }
        });

        // The wrapper is not attached here. setVideoIndex adds it only for a gated video and a
        // signed-out user.
        this.m_uiPreviewWrapper = new UIShowVideoPreviewWrapper(ctx);
        this.m_uiPreviewWrapper.setPlayer(this.m_uiVideo);
        this.m_uiPreviewWrapper.setBackOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) { UIShowVideoPlayer.this.m_activity.onBackPressed(); }
        });
    }

    /**
     * Sizes the video and overlay to fit the preview wrapper's content area, or to fill the whole
     * player. The current video must be non-null here.
     */
    protected void setContentSize() {
        final Video video = this.m_videoItr.getCurrentVideo();
        if (video.requiresAuth && !this.m_authMgr.isAuthenticated()) {
            final Rect contentRect = this.m_uiPreviewWrapper.getContentRect();
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The views keep full width, with the height and top offset taken from the wrapper's
            // rect. For a rect with top 200 and bottom 740, the height is 540 and the translationY
            // is 200.
            params.height = contentRect.height();
            this.m_uiVideo.setLayoutParams(params);
            this.m_uiVideo.setTranslationY(contentRect.top);
            this.m_uiVideoOverlay.setLayoutParams(params);
            this.m_uiVideoOverlay.setTranslationY(contentRect.top);
            this.m_uiPreviewWrapper.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.m_uiVideo.setLayoutParams(params);
            this.m_uiVideo.setTranslationY(0);
            this.m_uiVideoOverlay.setLayoutParams(params);
            this.m_uiVideoOverlay.setTranslationY(0);
            // In this branch the wrapper is hidden, not removed, so it stays attached for later
            // calls.
            this.m_uiPreviewWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the player is already in AD. Otherwise it tears down whatever the previous
     * stage left attached and starts the current video's preroll.
     */
    protected void setupAdState() {
        if(this.m_state != ShowPlayerState.AD) {

            final ShowPlayerState prevState = this.m_state;
            this.m_state = ShowPlayerState.AD;

            // Only VIDEO, END_SLATE and SQUEEZE leave views to clean up. Coming from UPNEXT or
            // UNINITIALIZED, nothing is removed.
            if(prevState == ShowPlayerState.VIDEO) {
                this.m_uiVideo.close();
                this.m_uiVideoOverlay.remove();
            } else if(prevState == ShowPlayerState.END_SLATE) {
                this.m_uiEndSlate.remove();
            } else if(prevState == ShowPlayerState.SQUEEZE){
                this.m_uiSqueezeCreditsEndSlate.remove();
                this.m_uiVideo.close();
                this.m_uiVideoOverlay.remove();
            }

            this.addView(this.m_uiAd);
            // This referrer comes from the current video's title, built the same way as in
            // setShow, rather than from the show's title.
            this.m_uiAd.setReferrer(new Referrer("/show/" + this.m_videoItr.getCurrentVideo().title.toLowerCase().replace(" ",""),"watch","show"));
            // The current video must be non-null here, since both the referrer and the load read
            // it.
            this.m_uiAd.load(this.m_videoItr.getCurrentVideo(), this.getContext().getString(R.string.ad_preroll_show_context));
        }
    }

    /**
     * Entered when a video completes outside the squeeze. The display is closed and the overlay
     * removed before any slate appears.
     */
    protected void setupEndSlate() {
        this.m_state = ShowPlayerState.END_SLATE;
        this.m_uiVideo.close();
        this.m_uiVideoOverlay.remove();

        Video currVideo = this.m_videoItr.getCurrentVideo();
        if (currVideo.requiresAuth && !this.m_authMgr.isAuthenticated()) {
            // A gated video for a signed-out user uses the wrapper's own end slate. The flag is
            // true only for EPISODE content.
            this.m_uiPreviewWrapper.showEndSlate(currVideo.contentType == VideoContentType.EPISODE);
        } else {
            // At most six upcoming videos fill the slate, and it is attached only after it has
            // been given data and started.
            this.m_uiEndSlate.setData(this.m_videoItr.getNextAvailableVideos(6));
            this.m_uiEndSlate.start();
            this.addView(this.m_uiEndSlate);
        }
    }

    /**
     * Keeps the video playing and puts the credits slate at child index 0, so the FrameLayout
     * draws it behind the video and overlay. The state is set to SQUEEZE, so
     * onVideoCompleted during credits skips the normal end slate.
     */
    protected void setupSqueezeCreditState() {
        this.m_state = ShowPlayerState.SQUEEZE;
        // The overlay is hidden rather than removed, and onSqueezeCreditsCompleted makes it
        // visible again.
        this.m_uiVideoOverlay.setVisibility(View.GONE);
        m_uiInSqueezeCreditsState = true;
        this.m_uiSqueezeCreditsEndSlate.setData(this.m_videoItr.getNextAvailableVideos(6));
        this.m_uiSqueezeCreditsEndSlate.start();
        this.m_uiSqueezeCreditsEndSlate.setVisibility(View.VISIBLE);
        // Set on each squeeze: the slate drops its listener when setupAdState removes it.
        this.m_uiSqueezeCreditsEndSlate.setOnBlockMeasuredListener(new OnBlockMeasuredListener() {
            @Override public void onCompleted(int[] coordinates) {
                UIShowVideoPlayer.this.squeezeVideo(coordinates);
            }
        });
        this.addView(this.m_uiSqueezeCreditsEndSlate, 0);
    }

    /**
     * Restores the overlay and full-size video and hides the slate, but leaves m_state at SQUEEZE.
     * A later video completion therefore still takes the squeeze branch.
     */
    protected void onSqueezeCreditsCompleted() {
        this.m_uiVideoOverlay.setVisibility(View.VISIBLE);
        m_uiInSqueezeCreditsState = false;
        this.m_uiSqueezeCreditsEndSlate.setVisibility(View.GONE);
        unSqueezeVideo();
    }

    /**
     * The slate reports coordinates as x, y, width, height, and the array needs at least four
     * entries. All four animate together over 500 ms, and ObjectAnimator drives width and height
     * through the display's setWidth and setHeight.
     */
    protected void squeezeVideo(int[] coordinates) {
        ObjectAnimator moveX = ObjectAnimator.ofFloat(m_uiVideo, "translationX", coordinates[0]);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(m_uiVideo, "translationY", coordinates[1]);
        ObjectAnimator translateWidth = ObjectAnimator.ofInt(m_uiVideo, "width", coordinates[2]);
        ObjectAnimator translateHeight = ObjectAnimator.ofInt(m_uiVideo, "height", coordinates[3]);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY, translateWidth, translateHeight);
        set.setDuration(500);
        set.start();
    }

    /**
     * Snaps straight back without animating, using the window's size in pixels as the full width
     * and height.
     */
    protected void unSqueezeVideo() {
        m_uiVideo.setTranslationX(0);
        m_uiVideo.setTranslationY(0);
        m_uiVideo.setWidth(ViewUtil.getWindowSize(getContext()).x);
        m_uiVideo.setHeight(ViewUtil.getWindowSize(getContext()).y);
    }

    /*-------------------------------------------------------------------
        Handlers
    -------------------------------------------------------------------*/

    protected void onAdCompleted() {
        // Swaps the ad view for the up-next card, loaded with the video the iterator currently
        // points at.
        this.m_state = ShowPlayerState.UPNEXT;
        this.m_uiAd.remove();
        this.addView(this.m_uiUpNext);
        this.m_uiUpNext.setData(this.m_videoItr.getCurrentVideo());
        this.m_uiUpNext.start();
    }

    protected void onEndSlateCompleted() {
        // Advances the playlist before setupAdState, so the new ad targets the next video.
        this.m_videoItr.next();
        this.setupAdState();
    }

    /**
     * Jumps to the current video's parent. A gated parent for a signed-out user requires login
     * first: playback pauses during the prompt, and a cancel resumes the same video.
     */
    protected void onRelatedEpisodeClicked() {
        Video currVideo = this.m_videoItr.getCurrentVideo();
        final Video parentVideo = currVideo.parent;
        if (parentVideo.requiresAuth && !this.m_authMgr.isAuthenticated()) {
            m_uiVideo.pause();
            m_authMgr.login(getContext(), new AuthLoginHandler() {
                @Override
                public void onAuthLoginSucceeded() {
                    UIShowVideoPlayer.this.m_videoItr.setVideoByID(parentVideo.ID);
                    UIShowVideoPlayer.this.setupAdState();
                }

                @Override
                public void onAuthLoginCancelled() {
                    m_uiVideo.play();
                }
            });
        } else {
            this.m_videoItr.setVideoByID(parentVideo.ID);
            this.setupAdState();
        }
    }

    /**
     * Either outcome resumes the same video. No reload or stage change follows a successful login.
     */
    private void attemptLogin() {
        m_uiVideo.pause();
        m_authMgr.login(getContext(), new AuthLoginHandler() {
            @Override
            public void onAuthLoginSucceeded() {
                m_uiVideo.play();
            }

            @Override
            public void onAuthLoginCancelled() {
                m_uiVideo.play();
            }
        });
    }

    protected void onUpNextCompleted() {
        // VIDEO is set even when there is no current video. In that case nothing loads, but the
        // next-video hint is still updated.
        this.m_state = ShowPlayerState.VIDEO;

        final Video video = this.m_videoItr.getCurrentVideo();
        this.m_uiUpNext.remove();
        if (video != null) {
            this.m_uiVideoOverlay.setVideo(video);
            this.m_uiVideo.load(video);
        }
        // Asks the iterator for the next video the user can play and gives it to the overlay as
        // the next-video hint.
        this.m_uiVideoOverlay.setNextVideo(this.m_videoItr.getNextAvailableVideo());
    }

    @Subscribe public void onVideoAdCompleted(AdCompletedEvent p_event) {
        // Reattaches the overlay once an ad ends and re-fits the layout for gated content.
        this.addView(this.m_uiVideoOverlay);
        this.setContentSize();
    }

    /**
     * The overlay stays off screen while an ad is running.
     */
    @Subscribe public void onVideoAdStarted(AdStartedEvent p_event) { this.m_uiVideoOverlay.remove(); }

    /**
     * In the squeeze credits stage the slate has already offered the next
     * videos, so completion stops playback and goes straight to the next video's ad.
     */
    @Subscribe public void onVideoCompleted(VideoCompletedEvent p_event) {
        if (this.m_state == ShowPlayerState.SQUEEZE) {
            this.onSqueezeCreditsCompleted();
            this.m_uiVideo.stop();
            // Advances before setupAdState, so the ad and its referrer use the following video.
            this.m_videoItr.next();
            this.setupAdState();
        } else {
            this.setupEndSlate();
        }
    }

    /**
     * On failure the overlay is shown without re-fitting, so the layout keeps its last size.
     */
    @Subscribe public void onVideoFailed(VideoFailedEvent p_event) { this.addView(this.m_uiVideoOverlay); }

    @Subscribe public void onVideoStarted(VideoStartedEvent p_event) {
        // Playback start is where the gated preview layout is applied, as the wrapper's content
        // rect is read here.
        this.addView(this.m_uiVideoOverlay);
        this.setContentSize();
    }

    /**
     * Credit timing from the video starts the squeeze while playback continues.
     */
    @Subscribe public void onCreditsStarted(VideoCreditsStartEvent p_event) {
        this.setupSqueezeCreditState();
    }

    @Subscribe public void onCreditsEnded(VideoCreditsEndEvent p_event) {
        // A slate that waits for completion stays up past the credits. It then ends through its
        // completion handler or through onVideoCompleted.
        if (!this.m_uiSqueezeCreditsEndSlate.isWaitForCompletion()) {
            this.onSqueezeCreditsCompleted();
        }
    }
}
