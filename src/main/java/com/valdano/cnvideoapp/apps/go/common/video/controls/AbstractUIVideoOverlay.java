/*
 * Base overlay drawn over the video player, showing collection and title text, provider
 * co-branding or a login button, playback controls and an episode callout. Subclasses inflate the
 * layout in createContentView, and init then binds the views by ID and hides the overlay.
 * setPlayer registers this object as a player listener for the @Subscribe event methods, adds the
 * callout to the player's view and hands the player to the controls. On each playhead event, the
 * callout manager decides whether to show the callout for the parent episode. A video start resets
 * the manager, and a player unload hides both the overlay and the callout.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.squareup.otto.Subscribe;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.video.episodeCallout.EpisodeCalloutManager;
import com.valdano.cnvideoapp.apps.go.common.video.episodeCallout.UIEpisodeCallout;
import com.valdano.cnvideoapp.apps.go.mix.MixMode;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;
import com.valdano.tve.ProviderUtil;
import com.valdano.video.cvp.UIVideo;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoPlayheadChangedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

public abstract class AbstractUIVideoOverlay extends UIComponent {

    protected AuthManager m_authMgr;
    protected EpisodeCalloutManager m_episodeCalloutMgr;
    /**
     * Last lifecycle state applied, kept so that repeated values can be ignored.
     */
    protected String m_lifeCycleState;

    protected MixMode m_mode;
    protected UIVideo m_uiPlayer;

    protected UIEpisodeCallout m_uiEpisodeCallout;
    protected UIRemoteImage m_uiProviderImage;
    protected View m_uiProviderContainer;
    protected UIVideoControls m_uiControls;
    protected View m_uiTopBar;
    protected Button m_uiLoginBtn;
    protected TextView m_uiVideoCollectionTxt;
    protected TextView m_uiVideoTitleTxt;
    protected Video m_video;



    public AbstractUIVideoOverlay(Context context) {
        this(context, null, 0);
    }

    public AbstractUIVideoOverlay(Context context, AttributeSet iAttrSet) {
        this(context, iAttrSet, 0);
    }

    public AbstractUIVideoOverlay(Context context, AttributeSet iAttrSet, int iDefStyle) {
        super(context, iAttrSet, iDefStyle);
    }

    public void setAuthManager(AuthManager value){
        m_authMgr = value;
        // value must be non-null. The currently selected provider is applied straight away.
        setProvider(m_authMgr.getSelectedProvider());
    }

    public void setEpisodeCalloutOnClickListener(OnClickListener value){
        m_uiEpisodeCallout.setActionOnClickListener(value);
    }


    public void setLifeCycleState(String value){
        // Null values and values equal to the last state, ignoring case, return early, so pause
        // and resume each fire once per change.
        if (value == null || value.equalsIgnoreCase(m_lifeCycleState)){ return; }

        m_lifeCycleState = value;

        // Only PAUSED and RESUMED trigger an action. Any other state is just recorded.
        if (value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name())) {
            pause();
        } else if (value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name())){
            resume();
        }
    }

    public void setMode(MixMode value){
        m_mode = value;
        // MINI mode hides the callout at once, and the playhead handler also refuses to show it in
        // that mode.
        if (m_mode == MixMode.MINI){
            m_uiEpisodeCallout.hide(true);
        }
    }


    public void setPlayer(UIVideo iPlayer){
        m_uiPlayer = iPlayer;
        m_uiPlayer.addListener(this);
        // The callout goes into the player's view and stays GONE until the playhead handler shows
        // it. This relies on init having found the callout.
        m_uiPlayer.addView(m_uiEpisodeCallout);

        m_uiEpisodeCallout.setVisibility(GONE);
        m_uiControls.setPlayer(iPlayer);
    }

    public void setProvider(Provider iProvider) {
        // Without a provider, the branding and top bar are hidden and the login button is shown.
        // The top bar and login button are null-checked because findViewById returns null when the
        // subclass layout lacks those IDs.
        if (iProvider == null){
            m_uiProviderContainer.setVisibility(View.GONE);

            if (m_uiTopBar != null){
                m_uiTopBar.setVisibility(GONE);
            }

            if (m_uiLoginBtn != null){
                m_uiLoginBtn.setVisibility(VISIBLE);
            }
        } else {
            if (m_uiTopBar != null){
                m_uiTopBar.setVisibility(VISIBLE);
            }
            if (m_uiLoginBtn != null){
                m_uiLoginBtn.setVisibility(GONE);
            }
            m_uiProviderContainer.setVisibility(View.VISIBLE);
            // The image URL and aspect ratio both come from ProviderUtil for the selected
            // provider.
            m_uiProviderImage.setURL(ProviderUtil.getCoBrandingImageURL(iProvider, getContext()));
            m_uiProviderImage.setAspectRatio(ProviderUtil.getCoBrandingImageAspectRatio(iProvider, getContext()));
        }

    }
    public void setLoginBtnOnclickListener(OnClickListener onLoginClickListener) {
        m_uiLoginBtn.setOnClickListener(onLoginClickListener);
    }

    public void setVideo(Video iVideo) {
        m_video = iVideo;
        // A null video, or one without a collection short title, leaves the collection text empty.
        if (iVideo == null || iVideo.collectionShortTitle == null){
            m_uiVideoCollectionTxt.setText("".toUpperCase());
        } else {
            m_uiVideoCollectionTxt.setText(iVideo.collectionShortTitle.toUpperCase());
        }



        // The title is blanked when the video is null.
        m_uiVideoTitleTxt.setText(iVideo == null ? "" : iVideo.title);
    }


    /**
     * While an ad plays, the controls are disabled. Passing false re-enables them.
     */
    public void setAdMode(boolean p_value){ m_uiControls.setEnabled(!p_value); }

    public void pause(){
        m_uiEpisodeCallout.pause();
    }

    public void resume(){
        m_uiEpisodeCallout.resume();
    }

    protected  void init(){
        super.init();
        // Each overlay has its own callout manager, so callout timing is tracked per overlay.
        m_episodeCalloutMgr = new EpisodeCalloutManager();
        // The subclass layout must exist before the findViewById calls that follow.
        createContentView();

        m_uiControls = (UIVideoControls)findViewById(R.id.controller);
        m_uiEpisodeCallout = (UIEpisodeCallout)findViewById(R.id.episodeCallout);
        m_uiProviderImage = (UIRemoteImage)findViewById(R.id.providerImg);
        m_uiProviderContainer = findViewById(R.id.providerContainer);
        m_uiTopBar = findViewById(R.id.topBar);
        m_uiLoginBtn = (Button)findViewById(R.id.loginButton);
        m_uiVideoCollectionTxt = (TextView)findViewById(R.id.videoCollectionTxt);
        m_uiVideoTitleTxt = (TextView)findViewById(R.id.videoTitleTxt);

        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window also hides the callout.
        m_uiEpisodeCallout.hide(true);
    }

    /* Otto Events */

    @Subscribe
    public void onVideoPlayerUnloaded(PlayerUnloadedEvent event){
        setVisibility(GONE);
        m_uiEpisodeCallout.hide(true);
    }

    @Subscribe
    public void onVideoPlayheadChanged(VideoPlayheadChangedEvent event){

        // Callouts are not evaluated while the user is seeking or when no video is set.
        if (m_uiControls.isSeeking() || m_video == null){ return; }

        // The callout advertises the parent episode of the current video, not the video itself.
        Video episode = m_video.parent;

        // The manager decides from the playhead position and duration whether the callout is due
        // now.
        if (m_episodeCalloutMgr.check(episode, event.position, event.duration, 3)) {
            if (m_mode != MixMode.MINI) {
                // m_authMgr must have been set through setAuthManager before this point, because
                // the callout is told whether the user is authenticated.
                m_uiEpisodeCallout.show(episode, m_authMgr.isAuthenticated());
            }
        }
    }

    @Subscribe
    public void onVideoStarted(VideoStartedEvent event) {
        // Clears the manager's state so that a newly started video can trigger the callout again.
        m_episodeCalloutMgr.reset();
    }

    protected abstract void createContentView();

}
