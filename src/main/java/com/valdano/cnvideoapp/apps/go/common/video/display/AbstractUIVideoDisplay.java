/*
 * Displays one video inside a base video view, loading it either from a ready Video or from an ID
 * that is first resolved through the video metadata service. The ID path resets state, unloads any
 * current player and shows the status overlay; when the metadata arrives, the first result goes
 * through load(Video) and doLoad into the base load. Overridden base steps for authentication,
 * player creation and asset loading swap the status, authentication and ad banner views around the
 * player. Player, ad and auth callbacks keep those views in step and send analytics for the
 * current video. init must run first, because it builds the views that most methods use.
 */
package com.valdano.cnvideoapp.apps.go.common.video.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Bus;
import com.valdano.android.CvpError;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.player.CvpPlayer;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoTrack;
import com.valdano.cnvideoapp.apps.go.common.UIStatus;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;
import com.valdano.cnvideoapp.apps.go.common.video.ads.UIVideoAdBanner;
import com.valdano.cnvideoapp.apps.go.common.video.auth.AbstractUIVideoAuthenticate;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.common.services.PingService;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.services.GetVideoByIDService;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;
import com.valdano.video.cvp.CVPConfigAdapter;
import com.valdano.video.cvp.CVPUtil;
import com.valdano.video.cvp.UIVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AbstractUIVideoDisplay extends UIVideo
{
	/**
	 * Filled by Guice injection, so none of these is set by the constructors.
	 */
	@Inject protected AuthManager m_authMgr;
	@Inject protected PingService m_pingService;
	@Inject protected TrackingManager m_trackingMgr;
	@Inject protected GetVideoByIDService m_videoService;
	@Inject protected User m_user;

	/**
	 * Set when content playback starts and cleared by unloadPlayer; onAnalyticEvent uses it to
	 * tell a resume after a mid-play ad from a pre-roll.
	 */
	protected boolean m_playStarted;
	protected boolean m_seeking;
	
	/**
	 * The previous analytic type sent for this video, compared against ad events to flag a resume
	 * that follows an ad.
	 */
	protected String m_lastAnalyticEvent;
	
	protected ClosedCaptionTrack m_closedCaptions;
		
	/**
	 * Stays null from load(String, ...) until the metadata request succeeds; auth changes and
	 * analytics check it before using it.
	 */
	protected Video m_video;
	
	protected UIComponent m_uiContent;
	protected UIStatus m_uiStatus;
	protected FrameLayout m_uiVideoContainer;
	
	protected UIVideoAdBanner m_uiAdBanner;
	protected AbstractUIVideoAuthenticate m_uiAuthenticate;
				
	public AbstractUIVideoDisplay(Context p_context)
	{
		super(p_context);
	}	
		
	public AbstractUIVideoDisplay(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}
	
	public AbstractUIVideoDisplay(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setAdBannerVisible(boolean p_value)
	{
		// GONE rather than INVISIBLE, so a hidden banner takes no layout space.
		m_uiAdBanner.setVisibility(p_value ? View.VISIBLE : View.GONE);
	}
	
	public void setLoaderSize(int p_value)
	{
		m_uiStatus.setLoaderSize(p_value);
	}
	
	public void setRetryOnClickListener(View.OnClickListener p_value)
	{
		m_uiStatus.setButtonOnClickListener(p_value);
	}
	
	
	
	public Video getVideo()
	{
		return m_video;
	}
	
	/**
	 * Unlike the ID overload, this neither unloads the player nor shows the status view; it only
	 * stores the video and its playback ID before handing off to doLoad.
	 */
	public UIVideo load(Video p_video)
	{				
		m_video = p_video;
		m_videoPlaybackID = p_video.playbackID;
			
		doLoad();
		
		return this;
	}
	
	@Override public UIVideo load(String p_ID, boolean p_requiresAuth, boolean p_live)
	{
		// Loading stays blocked and the video cleared until metadata arrives, so an auth change in
		// the meantime cannot start the old video.
		m_ableToLoad = false;
		m_video = null;
		m_videoPlaybackID = p_ID;
		m_videoRequiresAuth = p_requiresAuth;
		m_liveMode = p_live;
				
		unloadPlayer();
		
		m_uiStatus.setVisibility(View.VISIBLE);
		
		// Asynchronous; the base load runs later, from the success handler, through load(Video).
		getVideoMetadata(p_ID);
		
		return this;
	}
	
	@Override public UIVideo saveState()
	{
		return(super.saveState());
	}
	
	// override for subclass instructions
	
	@Override protected void authenticate()
	{
		addView(m_uiAuthenticate);
	}
	
	@Override protected void configurePlayer()
	{		
		// Player configuration is set statically on CvpPlayer, using the application context and
		// the "default" entry of the player contexts.
		CvpPlayer.setAppConfiguration(new CVPConfigAdapter().setApplicationContext(getContext().getApplicationContext()).setAnalyticsContext(m_config.analyticsContext).setPlayerConfigContext(m_config.playerContext.get("default")).setPropertyName(m_config.property), m_config.config);

	}
	
	@Override protected void createPlayer()
	{		
		// The authentication overlay is taken down before the player is built, so it does not sit
		// over the video.
		m_uiAuthenticate.remove();
		
		doPlayerCreate();
	}
	
	@Override protected void loadVideoAsset(String p_token)
	{
		String token = p_token;
		
		// Example: requiresAuth false with type EPISODE or SHORT sends the literal "(null)"
		// instead of p_token; a SIMULCAST video, or any video needing auth, keeps p_token.
		if(m_video.requiresAuth == false && (m_video.contentType == VideoContentType.EPISODE || m_video.contentType == VideoContentType.SHORT)) token = "(null)";
		
		m_uiStatus.showLoading();
		
		doAssetLoad(token);
	}
	
	/**
	 * Requires the layout with R.id.content and R.id.video to be present, since both are found by
	 * ID. The ad banner is only created here; it is attached to the parent when an ad starts.
	 */
	protected void createUI()
	{
		Context ctx = getContext();
		
		m_uiAdBanner = new UIVideoAdBanner(ctx);
		m_uiAdBanner.setViewOnClickListener(new View.OnClickListener()
		{

			@Override public void onClick(View v)
			{
				m_uiPlayer.processAdClick();
			}
			
		});
		
		m_uiContent = (UIComponent)findViewById(R.id.content);
		
		m_uiStatus = new UIStatus(ctx);
		m_uiStatus.setButtonVisibility(false);
		
		m_uiVideoContainer = (FrameLayout)findViewById(R.id.video);
		
		m_uiContent.addView(m_uiStatus);
		
	}
	
	protected void doLoad()
	{
		// The live flag is derived from the content type: only SIMULCAST plays in live mode.
		super.load(m_video.playbackID, m_video.requiresAuth, m_video.contentType == VideoContentType.SIMULCAST);
	}
	
	protected void doPlayerCreate()
	{	
		// The overlay is made visible before the base builds the player, so the loading state
		// covers that gap.
		m_uiStatus.setVisibility(View.VISIBLE);
		m_uiStatus.showLoading();
		
		super.createPlayer();
	}
	
	@Override protected void getAuthToken()
	{
		super.getAuthToken();
		
		m_uiStatus.showLoading();
	}
	
	@Override protected FrameLayout getVideoBase()
	{
		return(m_uiVideoContainer);
	}
	
	protected void getVideoMetadata(String p_videoID)
	{
		m_uiStatus.showLoading();
		
		// On failure an error label replaces the loader. On success only the first Video is
		// loaded; an empty list leaves the loader showing.
		m_videoService.get(p_videoID, new AsyncDataHandler()
		{
			// get video

			@Override public void onFailed(Throwable p_error)
			{
				m_uiStatus.showError(ResourceUtil.getErrorLabelString(getContext()));
			}
			
			@Override public void onSucceeded(Object p_data)
			{
				// Assumes the service delivers an ArrayList of Video.
				@SuppressWarnings("unchecked") ArrayList<Video> videos = (ArrayList<Video>)p_data;
				
				if(videos.size() > 0) load(videos.get(0));
			}
		});
	}
	
	@Override public void init()
	{
		super.init();
		
		// A fresh Otto Bus becomes the dispatcher after the base init, and createUI runs last.
		m_dispatcher = new Bus();
				
		m_seeking = false;
		m_adClickable = false;
				
		createUI();		
	}
		
	protected void removeModals()
	{
		m_uiAuthenticate.remove();
	}
	
	@Override protected void unloadPlayer()
	{
		// Captions and the play-started flag are cleared so the next video starts fresh; the null
		// check covers a banner not yet created.
		super.unloadPlayer();
		
		m_closedCaptions = null;
		m_playStarted = false;
		
		if(m_uiAdBanner != null) m_uiAdBanner.remove();
	}
		
	// UI video state
	
	@Override public void onAnalyticEvent(String p_analyticName, String p_analyticType, Map<String, String> p_analyticData)
	{
		super.onAnalyticEvent(p_analyticName, p_analyticType, p_analyticData);
		
		if(m_video != null)
		{
		
			// Example: last event "ad_complete", play already started, current type "video_resume"
			// gives true; the same sequence before playback has started gives false. All
			// comparisons ignore case.
			boolean fromAd = m_lastAnalyticEvent != null && (m_lastAnalyticEvent.equalsIgnoreCase("ad_complete") || m_lastAnalyticEvent.equalsIgnoreCase("ad_play")) && m_playStarted == true && p_analyticType.equalsIgnoreCase("video_resume");
                       
			m_trackingMgr.track(new VideoTrack(p_analyticType, p_analyticData, m_video, m_referrer, fromAd));
			
			// Recorded only while a video is set, so events without one leave the previous type in
			// place.
			m_lastAnalyticEvent = p_analyticType;
			
		}
		
	}
	
	// UI video auth
	
	@Override public void onAuthLoginCancelled()
	{
		super.onAuthLoginCancelled();
				
		m_uiStatus.setVisibility(View.GONE);
		
		// For an auth-only video the authenticate view is shown again, since login was abandoned.
		if(m_videoRequiresAuth == true) addView(m_uiAuthenticate);
		
		super.onAuthLoginCancelled();
	}
	
	@Override public void onAuthStateChanged(AuthStateEvent p_event)
	{
		super.onAuthStateChanged(p_event);
		
		// Videos that need no auth ignore auth changes. On login, loading is allowed only when
		// metadata is present; on logout, playback closes and the authenticate view returns.
		if(m_videoRequiresAuth == true)
		{
			if(p_event.loggedIn == true)
			{
				m_ableToLoad = m_video != null ? true : false;
				this.load();
			}
			else
			{
				m_ableToLoad = false;
				
				m_uiStatus.setVisibility(View.GONE);
				
				close();
				
				addView(m_uiAuthenticate);
			}
		}
	}
	
	@Override public void onAuthTokenRequestFailed(String p_errorCode, String p_errorDescription)
	{
		super.onAuthTokenRequestFailed(p_errorCode, p_errorDescription);
		
		// Shows the unauthorized message rather than the generic error label.
		m_uiStatus.showError(ResourceUtil.getErrorLabelString(getContext(), R.string.error_video_unauthorized));
	}

	// UI player state
	
	@Override public void onCvpClosedCaptionsReceived(String p_playerID, List<ClosedCaptionTrack> p_tracks)
	{
		super.onCvpClosedCaptionsReceived(p_playerID, p_tracks);
		
		// Only an English track is applied; if none is found, the earlier track stays in place.
		ClosedCaptionTrack track = CVPUtil.getClosedCaptionTrackByLang("en", p_tracks);
		
		if(track != null)
		{		
			m_closedCaptions = track;
			
			m_uiPlayer.setClosedCaptionTrack(m_closedCaptions);	
		}
	}
	
	@Override public void onCvpAdEnded(String p_playerID)
	{
		super.onCvpAdEnded(p_playerID);
		
		m_uiAdBanner.remove();
	}
	
	@Override public void onCvpAdPlayhead(String p_playerID, double p_playhead, double p_duration, double p_countdown, String p_adType)
	{
		super.onCvpAdPlayhead(p_playerID, p_playhead, p_duration, p_countdown, p_adType);
		
		// Keeps the banner's countdown in step with the ad.
		m_uiAdBanner.setTimeLeft(p_countdown);
	}
	
	@Override public void onCvpAdStarted(String p_playerID)
	{
		super.onCvpAdStarted(p_playerID);
		
		// The overlays are hidden, and the banner is added to the parent view group rather than to
		// this view, so it sits beside the player instead of inside it.
		m_uiAuthenticate.setVisibility(View.GONE);
		m_uiStatus.setVisibility(View.GONE);
		
		((ViewGroup)getParent()).addView(m_uiAdBanner);
	}
	
	@Override public void onCvpError(String p_playerID, String p_errorMsg, CvpError p_error)
	{
		super.onCvpError(p_playerID, p_errorMsg, p_error);
				
		// Unlike the metadata failure, the error here is shown with the extra flag set.
		m_uiStatus.showError(ResourceUtil.getErrorLabelString(getContext()), true);
		
	}
	
	@Override public void onCvpPlayStarted(String p_playerID, String p_contentID)
	{
		super.onCvpPlayStarted(p_playerID, p_contentID);
		
		m_playStarted = true;
		
		m_uiStatus.setVisibility(View.GONE);
		m_uiAdBanner.remove();
		
		// The ping is sent only when the video carries a tracking URL.
		if (m_video.trackingURL != null)
		{
			m_pingService.track(m_video.trackingURL);
		}
		
		// Sends user ID, collection short title and title, with "yes" or "no" for the current auth
		// state.
		m_trackingMgr.kochavaTrackEvent(m_user.getID(), m_video.collectionShortTitle, m_video.title, m_authMgr.isAuthenticated().booleanValue() == true ? "yes" : "no");
		
	}
	
}
