/*
 * Shows an up-next card for the following video and closes it after a countdown or a tap on its
 * image. init inflates the layout, builds the timer, and wires the ad view so that an ad response
 * starts the timer. setData fills the texts and images and rewinds the timer and ad. start runs
 * the timer, loads an ad if one is set, and plays the entry animation. On timer completion or a
 * tap, the card slides off, and the completed listener is called once the slide ends.
 */
package com.valdano.cnvideoapp.apps.go.common.video.upnext;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.ads.AdUtil;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.apps.go.common.video.upnext.animator.UpNextAnimator;
import com.valdano.cnvideoapp.video.data.Video;

public class UIUpNext extends UIComponent {

    /**
     * Set once the ad view reports a load result. While an ad is set and this is false, start()
     * does not start the timer. Cleared on detach.
     */
    protected boolean m_adResponseReceived;

    protected ColorGenerator m_colorGenerator;

    protected CompletedListener m_completedListener;

    protected Video m_data;

    @Inject
    protected Model m_model;

    protected Timer m_timer;

    protected UIText m_uiCollectionTxt;

    protected UIRemoteImage m_uiImage;

    protected UIRemoteImage m_uiTVRating;

    protected UIText m_uiTitleTxt;

    protected UIText m_uiTypeTxt;

    protected String m_lifeCycleState;

    protected Ad m_ad;

    protected UIUpNextAd m_uiAd;

    @Inject
    protected SoundManager m_soundMgr;

    protected UpNextAnimator m_animator;

    /**
     * Duration passed to the timer built in init.
     */
    protected static final long k_TIMER_DURATION = 3000;

    public UIUpNext(Context p_context) {
        super(p_context);
    }

    public UIUpNext(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIUpNext(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public void setData(Video p_value) {

        // This is a reference comparison, so passing the same Video object again resets nothing. A
        // different object with equal content still refills the views and rewinds the timer.
        if (p_value != m_data) {

            m_data = p_value;

            m_uiCollectionTxt.setText(p_value.collectionShortTitle.toUpperCase());

            m_uiImage.setURL(p_value.collectionCharacterImageURL);
            // Resetting the timer before closing stops it from also completing and calling
            // closeView a second time.
            m_uiImage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    m_timer.reset();
                    closeView();
                }

            });

            m_uiTitleTxt.setText(p_value.title);
            m_uiTypeTxt.setText(p_value.contentType.getDisplayName().toUpperCase());

            // Ratings are looked up by lower-cased key. With no match, the rating image keeps
            // whatever URL it already had.
            if (m_model.config.assets.tvRatings.containsKey(p_value.tvRating.toLowerCase())) {

                String src = m_model.config.assets.tvRatings.get(p_value.tvRating.toLowerCase()).imageURL;

                m_uiTVRating.setURL(src);
                m_uiTVRating.setAdjustViewBounds(true);
            }

            // Clearing the ad's has-ad flag lets the next start() load an ad for this video.
            m_uiAd.reset();
            m_timer.reset();
            m_uiImage.setBackgroundColor(m_colorGenerator.getColor());
        }
    }

    public void setAd(Ad p_value) {
        m_ad = p_value;
    }

    public void setCompletedHandler(CompletedListener p_value) {
        m_completedListener = p_value;
    }

    public void setLifeCycleState(String p_value) {

        // A null or unchanged state (compared ignoring case) is ignored, so a repeated RESUMED
        // does not replay the entry animation.
        if (p_value == null || p_value.equalsIgnoreCase(m_lifeCycleState))
            return;

        m_lifeCycleState = p_value;
        m_uiAd.setLifeCycleState(p_value);

        // PAUSED only stops the timer. RESUMED calls start(), which replays the animation and may
        // restart the timer. Other states are only forwarded to the ad view.
        if (p_value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name()))
            m_timer.stop();
        else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name()))
            start();
    }

    public void start() {

        // With an ad set and no response yet, the countdown waits for onAdsLoaded. For example, on
        // the first start with m_ad set, only the ad loads; when the response arrives, the timer
        // starts.
        if (m_adResponseReceived || m_ad == null)
            m_timer.start();

        // The ad view ignores this call while a load is in flight or after an ad was received, so
        // a resume does not request a second ad.
        if (m_ad != null)
            m_uiAd.load(AdUtil.getShowPlacement(m_data.collectionAdID, m_ad));

        m_animator.animate();
    }

    @Override
    protected void init() {

        super.init();

        setContentView(R.layout.common_video_upnext);

        m_colorGenerator = new ColorGenerator();
        m_lifeCycleState = ActivityLifeCycleState.UNINITIALIZED.name();

        m_uiCollectionTxt = (UIText)findViewById(R.id.collectionTxt);

        m_uiImage = (UIRemoteImage)findViewById(R.id.image);

        m_uiTitleTxt = (UIText)findViewById(R.id.titleTxt);
        m_uiTypeTxt = (UIText)findViewById(R.id.typeTxt);
        m_uiTVRating = (UIRemoteImage)findViewById(R.id.tvRating);

        // set up timer
        m_timer = new Timer(k_TIMER_DURATION, 1);
        // Registers this view so that onTimerCompleted receives the completion event.
        m_timer.addListener(this);

        m_uiAd = (UIUpNextAd)findViewById(R.id.ad);
        m_uiAd.setHandler(new AdHandler() {

            @Override
            public void onAdsLoaded(boolean p_succeeded, boolean p_hasAds) {
                // The flag is set even on failure or when no ad is returned, so the countdown
                // still proceeds.
                m_adResponseReceived = true;
                m_timer.start();
            }

        });

        // Created last because the animator looks up child views of the layout inflated above.
        m_animator = new UpNextAnimator(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the flag makes the next start() wait for a fresh ad response again.
        m_adResponseReceived = false;

        m_timer.reset();
        m_uiAd.reset();
    }

    @Subscribe
    public void onTimerCompleted(TimerCompletedEvent p_event) {
        closeView();
    }

    /**
     * The completed listener fires only after the slide-off animation ends, not when it begins.
     */
    protected void closeView() {

        m_animator.animateOff(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                if (m_completedListener != null)
                    m_completedListener.onCompleted();
            }

        });
    }

}
