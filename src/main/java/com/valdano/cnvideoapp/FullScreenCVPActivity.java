/*
 * Plays one video full screen inside a player made by the CvpPlayer library. Intent extras pick a
 * video ID, or for live TV an east or west coast feed ID, and say whether TVE authorization is
 * needed. onCreate starts loadPlayer through a retry loop that reschedules itself on a Timer every
 * 250 ms while loading throws. Once the player reports onPlayerInit, media is started either
 * directly or after checkTVEAuthorization answers through authorized or notAuthorized. Player
 * callbacks then drive the loading and error message, the sliding control bar, the seek bar and
 * clock, and an analytics listener that turns player events into Omniture video events; completion
 * unloads the player and closes the screen.
 */
package com.valdano.cnvideoapp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdano.android.PlayerConstants;
import com.valdano.android.PlayerError;
import com.valdano.android.analytics.AnalyticEventListener;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.player.CvpPlayer;
import com.valdano.android.player.CvpPlayerCallback;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVECheckAuthorizationListener;
import com.valdano.cnvideoapp.utils.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the player listener and the authorization listener; view changes made from player
 * callbacks, timers and the retry loop are posted with runOnUiThread.
 */
public class FullScreenCVPActivity extends TVEAuthBaseActivity implements CvpPlayerCallback, TVECheckAuthorizationListener {
	private static final String TAG = "FullScreenCVPActivity";
	
	/**
	 * mEastCoastBtn and mWestCoastBtn stay null until the feed selection view is first inflated.
	 */
	private ImageButton mPlayPauseBtn, mClosedCaptionBtn, mFeedSelectBtn, mEastCoastBtn, mWestCoastBtn;
	private RelativeLayout mRootView;
	private FrameLayout mCvpContainer;
	private View mControlsView, mFeedSelectionView, mMessageContainer, mLoadingProgressBar, mErrorLabel;
	private TextView mCountDownTextView, mCountUpTextView, mMessageTextView;
	private SeekBar mVideoSeekBar;
	private String mVideoId;
	private boolean mAuthRequired = false;
	private String mVideoTitle = "";
	private String mCollectionTitle = "";
	
	private String mOmniturePageName = "";
	private String mOmnitureSiteSection = "";
	
	private String mOmnitureGenre = "";
	private String mOmnitureSubsection = "";
	
	/**
	 * Set from the live_tv extra; it switches the player type, hides the seeking controls, selects
	 * the feed ID and changes the analytics labels.
	 */
	private boolean mIsPlayingLiveTV = false;
	
	/**
	 * Chosen in onCreate from the device time zone and changed by toggleFeed; getLiveFeedID reads
	 * it to pick the feed.
	 */
	private boolean mIsWestCoast = false;
		
	private boolean mFeedSelectShown = false;
	
	private boolean mIsPaused = false;
	/**
	 * Tracks whether the control bar is in its shown position; the show and hide animations check
	 * it so each runs only when the state changes.
	 */
	private boolean mControlsVisible = true;
	/**
	 * True between onCvpAdStarted and onCvpAdEnded; while it is set, touches and seek bar drags do
	 * not bring the controls back.
	 */
	private boolean mControlsLocked = false;
	private boolean mClosedCaption = false;
	
	private CvpPlayer mCvpPlayer;
	
	/**
	 * Replaced on each retry, because a cancelled java.util.Timer cannot schedule new tasks.
	 */
	private Timer mRetryTimer = new Timer();
	/**
	 * Counts retries of loadPlayer; after 20 retries spaced 250 ms apart, the load is treated as
	 * failed.
	 */
	private int mRetryCount 	  = 0;
	/**
	 * Set by onPlayerInit; once it is true, a later load failure neither retries nor shows the
	 * load error.
	 */
	private boolean mPlayerInit   = false;
	/**
	 * Checked by the authorization callbacks so that a late answer neither starts media nor shows
	 * an error after onDestroy.
	 */
	private boolean isDestroyed   = false;
	/**
	 * True after an ad_play event until the next video_play; together with mAdCnt and
	 * mVideoStartSent it picks which Omniture event a live video_play sends.
	 */
	private boolean mAdPlayedLast = false;
	
	private Timer mUserDidTouchTimer;
	/**
	 * Number of ads since the last feed switch; toggleFeed resets it to 0.
	 */
	private int mAdCnt = 0;
	private boolean mVideoStartSent = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_cvp);
              
        // get the extras for playing the series/episode
    	mVideoId 	  = getIntent().getExtras().getString("video_id");
    	mAuthRequired = getIntent().getExtras().getBoolean("auth_required", false);
    	mIsPlayingLiveTV = getIntent().getExtras().getBoolean("live_tv", false);
    	
    	Bundle extras = getIntent().getExtras();
    	
    	// The title and collection title keep their empty defaults unless the extra holds a
    	// non-empty string; on clips, the collection title later stands in for the franchise.
    	if(extras.getString("video_title") != null && getIntent().getExtras().getString("video_title").length() > 0) {
    		mVideoTitle = getIntent().getExtras().getString("video_title");
    	}
    	
    	if(extras.getString("collection_title") != null && getIntent().getExtras().getString("collection_title").length() > 0) {
    		mCollectionTitle = getIntent().getExtras().getString("collection_title");
    	}
    	
    	// get the extras for setting omniture params.
    	if(extras.containsKey("omniture_page_name"))
    		mOmniturePageName = extras.getString("omniture_page_name");
    	// Each Omniture value keeps its empty default when its key is absent; a key that is
    	// present but maps to null sets the field to null.
    	if(extras.containsKey("omniture_site_section"))
    		mOmnitureSiteSection = extras.getString("omniture_site_section"); 
    	if(extras.containsKey("omniture_subsection"))
    		mOmnitureSubsection = extras.getString("omniture_subsection");
    	
    	// find the views.
    	mRootView = (RelativeLayout) findViewById(R.id.root);
    	mCvpContainer 	  = (FrameLayout) findViewById(R.id.cvp_container);    	
    	mControlsView 	  = findViewById(R.id.video_controls);
    	mVideoSeekBar 	  = (SeekBar) findViewById(R.id.seekbar_video);
    	mCountUpTextView  = (TextView) findViewById(R.id.video_time_count_up);
    	mCountDownTextView = (TextView) findViewById(R.id.video_time_count_down);
    	mPlayPauseBtn 	   = (ImageButton) findViewById(R.id.btn_play_pause);
    	mClosedCaptionBtn	= (ImageButton) findViewById(R.id.btn_closed_caption);
    	mFeedSelectBtn 	   = (ImageButton) findViewById(R.id.btn_feed_select);
    	
    	mMessageContainer  = findViewById(R.id.message_container);
    	mLoadingProgressBar = findViewById(R.id.progress_bar);
    	mErrorLabel			= findViewById(R.id.error_text_view);
    	mMessageTextView   = (TextView) findViewById(R.id.message_text_view);
    	
    	// set the controls up for live tv.
    	if(mIsPlayingLiveTV) {
    		mCountUpTextView.setText("LIVE");
    		
    		mPlayPauseBtn.setVisibility(View.GONE);
    		mVideoSeekBar.setVisibility(View.INVISIBLE);
    		mCountDownTextView.setVisibility(View.INVISIBLE);
    		
    		mVideoSeekBar.setEnabled(false);
    		mPlayPauseBtn.setEnabled(false);
    		
    		mFeedSelectBtn.setVisibility(View.VISIBLE);
    		
    		// set the feed based off of timezone.
    		if(TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("America/Los_Angeles").getRawOffset()) {
    			mIsWestCoast = true;
    		}
    		// For live TV the feed ID replaces any video_id extra.
    		mVideoId = getLiveFeedID();			
    	}
    	
    	if(mVideoId == null) {
    		Log.e(TAG, "No Video ID set for playback");
    	}
    	    	 
    	// Reset before loading so that the authorization callbacks act on their answers.
    	isDestroyed = false;    	 
		// Loading may throw; pollLoadPlayerUntilLoaded catches this and retries instead of letting
		// onCreate fail.
		pollLoadPlayerUntilLoaded();
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle step is passed to the player only when one exists, because the field is
		// null after unloadPlayer.
		if(mCvpPlayer != null) {
			mCvpPlayer.onStart();
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		OmnitureHelper.onResume(this);
        
		if(mCvpPlayer != null) {
			mCvpPlayer.onResume();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mCvpPlayer != null) {
			mCvpPlayer.onSaveInstanceState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		OmnitureHelper.onPause(this);
		// Records the time the app was last active, through CNVideoApplication.
		CNVideoApplication.setLastActive(new Date());
		
		
		// cancel the retry timer and stop the player.
		mRetryTimer.cancel();
		if(mCvpPlayer != null)
			mCvpPlayer.onPause();
		
		// remove the app from TVE checking listener.
		removeTVECheckAuthorizationListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mCvpPlayer != null) {
			mCvpPlayer.onStop();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is torn down before isDestroyed is set; the authorization callbacks test
		// isDestroyed before touching the player.
		unloadPlayer();

		isDestroyed = true;
	}
	
	private String getLiveFeedID() {
		return mIsWestCoast == true ?
				Config.getWestCoastFeedId() : Config.getEastCoastFeedId();		
	}
	
	/**
	 * Builds the Omniture content-type string from the auth and live flags. For example, auth with
	 * live and content "x" gives "video:live:tve:live:live:x". No auth with an empty type and
	 * content "x" gives "video:vod:non tve:clip::x", while type "full" gives "video:vod:non
	 * tve:episode:full:x".
	 */
	private String getContentTypeLevelTwo(String videoType, String videoContent) {
		return mAuthRequired == true ?
				(mIsPlayingLiveTV ? "video:live:tve:live:live:" + videoContent : "video:vod:tve:episode:" + videoType + ":" + videoContent) :
				(videoType.equals("") ? "video:vod:non tve:clip:" + videoType + ":" + videoContent : "video:vod:non tve:episode:" + videoType + ":" + videoContent);
	}
	
	/**
	 * Creates the player with an analytics listener. If loadPlayer throws a RuntimeException, it
	 * retries every 250 ms up to 20 times, about five seconds, then shows a load error unless the
	 * player has already reported init. Retries run on a Timer thread, so on a retry loadPlayer is
	 * called off the UI thread.
	 */
	private void pollLoadPlayerUntilLoaded() {
		try {
			loadPlayer(mCvpContainer, new AnalyticEventListener() {

				@Override
				public void onAnalyticEvent(String analyticName,
						String analyticEventType,
						Map<String, String> analyticEvent) {					
										
					Log.d( "TVEAnalytics", "Event Name: " + analyticName + " event type: " + analyticEventType + " map:" + analyticEvent.toString() );	
		
					// These are the parts of the analyticEvent...
					if(analyticEvent.containsKey("category")) {
						String platform = analyticEvent.get("category");
					}

					// Each event field falls back to an empty string when its key is absent, so
					// the comparisons below work on strings.
					String tveVideoType = (analyticEvent.containsKey("tve_video_type")) ? analyticEvent.get("tve_video_type") : "";
					String videoContent = (analyticEvent.containsKey("video_content")) ? analyticEvent.get("video_content") : "";
					String videoTitle = (analyticEvent.containsKey("video_title")) ? analyticEvent.get("video_title") : "";
					String businessFranchise = (analyticEvent.containsKey("business_franchise")) ? analyticEvent.get("business_franchise") : "";
					String lastAirDate = (analyticEvent.containsKey("last_air_date")) ? analyticEvent.get("last_air_date") : "";
					// Set a default number of days since last linear air, if no value is set.
					String daysSinceLinearAir = (analyticEvent.containsKey("days_since_linear_air")) ? analyticEvent.get("days_since_linear_air") : "";
					
					// set booleans for some params
					String authRequired = (mAuthRequired == true ? "requires authentication" : "does not require authentication");					
					// An empty MVPD ID or user ID is reported as "no mvpd set"; each getter is
					// called twice.
					String mvpdId = getCurrentMvpId().equals("") ? "no mvpd set" : getCurrentMvpId();
					String mvpdHash = getCurrentUserId().equals("") ? "no mvpd set" : getCurrentUserId();
					String contentTypeLevelTwo = getContentTypeLevelTwo(tveVideoType, videoContent);
					// Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value is
					// reported as landscape.
					String orientation = getResources().getConfiguration().orientation == 1 ? "portrait" : "landscape";					
					String currentVideoType = "";
					boolean cancelFranchise = false;
					
					// Without auth, an empty tve_video_type marks a clip. Its type becomes clip
					// and cancelFranchise is set, which later swaps in the intent titles, stops
					// the 60% progress event and makes ad plays send event35. Any other type is
					// reported as episode. With auth, the type is live or episode.
					if(mAuthRequired == false) {
						if(tveVideoType.equals("")) {
							tveVideoType      = "clip";
							cancelFranchise   = true;	
						} else {
							tveVideoType = "episode";
						}
						currentVideoType  = tveVideoType;
					} else {
						currentVideoType = mIsPlayingLiveTV ? "live" : "episode";
					}
					
					// A value of "0" passes through unchanged; otherwise the last air date is
					// appended. So "12" with date "d" becomes "12:d", and an absent value becomes
					// ":d".
					daysSinceLinearAir = daysSinceLinearAir.equals("0") ? daysSinceLinearAir : daysSinceLinearAir+":"+lastAirDate;
					
					// Clips use the collection and video titles from the intent extras instead of
					// the franchise and title from the player.
					if(cancelFranchise) {
						businessFranchise = mCollectionTitle;
						videoTitle        = mVideoTitle;
					}
					
					// The title is reported as franchise:title, for example "Show:Episode 1";
					// after that, the franchise label is replaced when it is empty or "Unspecified
					// Franchise".
					videoTitle = businessFranchise+":"+videoTitle;
					
					if(businessFranchise.equals("") || businessFranchise.equals("Unspecified Franchise"))
						businessFranchise = "no franchise available";
					
					if(videoTitle.equals(""))
						videoTitle = "no video title available";
					
					// Live feeds always report 0 days since air and a fixed title naming the
					// current coast, overriding the values set above.
					if(mIsPlayingLiveTV) {
						daysSinceLinearAir = "0";
						if(mIsWestCoast) {
							videoTitle = "watch cn west coast";
						} else {
							videoTitle = "watch cn east coast";
						}
					}
					
					// Non-live plays always send event32. On live, a play that did not follow an
					// ad sends event48 plus event32. A play right after an ad sends event50 once
					// more than one ad has been counted and a start was sent; otherwise it sends
					// event32. Trace: the first ad (count 1) then a play sends event32; a second
					// ad (count 2) then a play sends event50.
					if(analyticEventType.equals("video_play")) {

						if(mAdPlayedLast == false && mIsPlayingLiveTV) {
							// Start Stream SiteCatalyst Event Tracking Example:
							OmnitureHelper.onVideoEvent("event48,event32", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
							mVideoStartSent = true;
						} else if(mAdCnt > 1 && mAdPlayedLast && mIsPlayingLiveTV && mVideoStartSent) {
							OmnitureHelper.onVideoEvent("event50", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
						} else {
							OmnitureHelper.onVideoEvent("event32", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
							mVideoStartSent = true;
						}
						
						// Cleared on every play, so only the ad right before a play counts.
						mAdPlayedLast = false;
					} else if(analyticEventType.equals("video_progress") && !cancelFranchise) {
						// SiteCatalyst 60% Milestone Reach Event Tracking Example:
						OmnitureHelper.onVideoEvent("event36=60", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
						
					} else if(analyticEventType.equals("video_complete")) {
						// SiteCatalyst Video Complete Event Tracking Example:
						OmnitureHelper.onVideoEvent("event33", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
					} else if(analyticEventType.equals("ad_play")) {
						// SiteCatalyst Ad Play Events Tracking Example:
						if(cancelFranchise) {
							OmnitureHelper.onVideoEvent("event35", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
						} else {
							OmnitureHelper.onVideoEvent("event49", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);	
						}
						
						// Counted for every ad play, clip or not. ad_complete sends event50 only
						// for live TV, and video_progress is sent as the 60% milestone only for
						// non-clips.
						mAdCnt++;
						mAdPlayedLast = true;
					} else if(analyticEventType.equals("ad_complete") && mIsPlayingLiveTV) {
						// SiteCatalyst Ad Complete Event Tracking Example:
						OmnitureHelper.onVideoEvent("event50", mOmniturePageName, mOmnitureSiteSection, businessFranchise, currentVideoType, businessFranchise, authRequired, videoTitle, mVideoId, contentTypeLevelTwo, orientation, mvpdId, daysSinceLinearAir, mvpdHash);
					}
				}
			});
		} catch (RuntimeException e) {
			// Retries only while fewer than 20 attempts have been made and the player has not
			// reported init; 20 retries at 250 ms are the five seconds in the log.
			if(mRetryCount < 20 && !mPlayerInit) {
				Log.e(TAG, "Config not loaded retrying for five seconds.");
				// we might not be loaded, retry after 250 ms.
				mRetryTimer.cancel();
				mRetryTimer = new Timer();
				mRetryTimer.schedule(new TimerTask() {					
					@Override
					public void run() {
						pollLoadPlayerUntilLoaded();
					}
				}, 250);				
				mRetryCount++;
			} else {
				mRetryTimer.cancel();
				// A failure after the player has initialized only stops the retries and shows no
				// error.
				if(!mPlayerInit) {
					hideLoadingMessage();
					showVideoError("There was an issue loading our player.  Please try again.");
				}
			}
		}
	}
	
	/**
	 * Feed switch path: recomputes the live feed ID from mIsWestCoast, tears down the current
	 * player and loads a new one through the same retry loop.
	 */
	private void reloadPlayer() {
		// make sure we have the correct video id when switching from east/west coast		
		if(mIsPlayingLiveTV)
			mVideoId = getLiveFeedID();
		
		unloadPlayer();
		pollLoadPlayerUntilLoaded();
	}
	
	/**
	 * Shows the loading message and creates, inside cvpBaseView, a Primetime player for live TV or
	 * a Nexstream player otherwise. It registers this activity and the analytics listener, then
	 * calls initPlayer; the player's onPlayerInit callback continues the setup.
	 */
	private void loadPlayer(FrameLayout cvpBaseView, AnalyticEventListener analyticEventListener) {
								
		// show some messaging that the player is loading.
		showLoadingMessage();
		
		if(mIsPlayingLiveTV) {
			// create the primetime live player
			mCvpPlayer = CvpPlayer.create(PlayerConstants.PlayerType.PRIMETIME, this, cvpBaseView);
		} else {
			// create the nexstream player.
			mCvpPlayer = CvpPlayer.create(PlayerConstants.PlayerType.NEXSTREAM, this, cvpBaseView);
		}
		
		// set the player listener
		mCvpPlayer.setPlayerListener(this);
		
		// set the display mode.
		mCvpPlayer.setDisplayMode(1);
		
		// set the analytic listener.
		if(analyticEventListener != null) {
			mCvpPlayer.setAnalyticEventListener(analyticEventListener);
		}
						
		// init the player.
		mCvpPlayer.initPlayer();
	}
	
	/**
	 * Clears the listener before stopping and destroying the player so this activity is no longer
	 * registered for its callbacks. Nulling the field makes the lifecycle forwarding and the
	 * control handlers skip it.
	 */
	private void unloadPlayer() {
		if(mCvpPlayer != null) {
			mCvpPlayer.setPlayerListener(null);
			mCvpPlayer.onStop();
			mCvpPlayer.onDestroy();
			mCvpPlayer = null;
		}
	}
	
	/**
	 * Takes a View, as click handlers do. It pauses or resumes according to mIsPaused, which only
	 * onCvpPaused updates, and swaps the button icon right away.
	 */
	public void togglePlayPause(View v) {
		// show the controls
		resetUserDidTouchTimer();
		
		if(mCvpPlayer != null) {						
			if(mIsPaused) {
				mCvpPlayer.resume();
				mPlayPauseBtn.setImageResource(R.drawable.cvp_pause_btn);
			} else {
				mCvpPlayer.pause();
				mPlayPauseBtn.setImageResource(R.drawable.cvp_play_btn);				
			}
		}
	}
	
	/**
	 * Opens the feed selector only while mFeedSelectShown is false; hideVideoControls hides it
	 * again.
	 */
	public void feedSelectOnClick(View v) {
		// show the feed select view
		resetUserDidTouchTimer();
		
		if(!mFeedSelectShown)
			showFeedSelectionView();		
	}
	
	/**
	 * Flips the caption state and updates the icon to match; nothing happens while there is no
	 * player.
	 */
	public void toggleClosedCaption(View v) {
		resetUserDidTouchTimer();
		
		if(mCvpPlayer != null) {
			// toggle the captions and update play state.
			if(mClosedCaption == false) {
				mCvpPlayer.setCaptions(true);
				mClosedCaption = true;
				mClosedCaptionBtn.setImageResource(R.drawable.cvp_cc_on_btn);	
			} else {
				mCvpPlayer.setCaptions(false);
				mClosedCaption = false;
				mClosedCaptionBtn.setImageResource(R.drawable.cvp_cc_off_btn);
			}
		}
	}
	
	/**
	 * Inflates the feed selector once and keeps it. It is 97 by 43 dp, placed at an offset from
	 * the feed button's window location, and the highlighted button matches the current coast.
	 * Later calls only make it visible.
	 */
	private void showFeedSelectionView() {
		if(mFeedSelectionView == null) {
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mFeedSelectionView = inflator.inflate(R.layout.cvp_feed_select, mRootView, false);
			
			int[] location = new int[2];
			mFeedSelectBtn.getLocationInWindow(location);
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int)DataUtils.convertDpToPixel(97, this),
					(int)DataUtils.convertDpToPixel(43, this));
			
			lp.leftMargin = location[0] - (int)DataUtils.convertPixelsToDp(110, this);
			lp.topMargin = location[1] - (int)DataUtils.convertPixelsToDp(260, this);
			
			mFeedSelectionView.setLayoutParams(lp);
			
			mRootView.addView(mFeedSelectionView);
			mFeedSelectionView.bringToFront();
			
			mEastCoastBtn = (ImageButton) mFeedSelectionView.findViewById(R.id.btn_east);
			mWestCoastBtn = (ImageButton) mFeedSelectionView.findViewById(R.id.btn_west);
			
			if(mIsWestCoast) {
				mEastCoastBtn.setSelected(false);
				mWestCoastBtn.setSelected(true);
			} else {
				mWestCoastBtn.setSelected(false);
				mEastCoastBtn.setSelected(true);
			}
		}		
		mFeedSelectionView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The clicked view's tag must be the String "east" or "west", and a tag that matches the
	 * current feed does nothing. A switch updates the highlight, resets the ad count so the live
	 * event50 logic starts over for the new feed, and reloads the player.
	 */
	public void toggleFeed(View v) {
		resetUserDidTouchTimer();
		String tag = (String) v.getTag();
		
		if(tag.equals("east") && mIsWestCoast) {
			mWestCoastBtn.setSelected(false);
			mEastCoastBtn.setSelected(true);
			
			mIsWestCoast = false;
			mAdCnt = 0;
			
			reloadPlayer();
		} else {
			if(tag.equals("west") && mIsWestCoast == false) {
				mEastCoastBtn.setSelected(false);
				mWestCoastBtn.setSelected(true);
				
				mIsWestCoast = true;
				mAdCnt = 0;
				
				reloadPlayer();
			}
		}	
	}
	
	/**
	 * Slides the bar up over 250 ms from one bar height below its place; fillAfter keeps it at the
	 * end position. Does nothing if the bar is already visible.
	 */
	private void showVideoControls() {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if(mControlsVisible == false) {
					TranslateAnimation ta = new TranslateAnimation(0, 0, mControlsView.getHeight(), 0);
					ta.setDuration(250);
					ta.setFillAfter(true);
					
					mControlsView.startAnimation(ta);
					
					mControlsVisible = true;
				}
			}
		});
	}
	
	/**
	 * The reverse slide; it also hides the feed selector every time, even when the bar was already
	 * hidden.
	 */
	private void hideVideoControls() {		
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {				
				if(mControlsVisible == true) {
					TranslateAnimation ta = new TranslateAnimation(0, 0, 0, mControlsView.getHeight());
					ta.setDuration(250);
					ta.setFillAfter(true);
					
					mControlsView.startAnimation(ta);
					
					mControlsVisible = false;
				}	
				if(mFeedSelectionView != null) {
					mFeedSelectionView.setVisibility(View.GONE);
				}				
			}
		});
	}
	
	/**
	 * Used while an ad plays: hides the bar and stops touches and seeking from showing it again.
	 */
	private void lockVideoControls() {
		hideVideoControls();
		mControlsLocked = true;
	}
	
	/**
	 * Only lifts the block; the bar stays hidden until the next touch.
	 */
	private void unlockVideoControls() {
		mControlsLocked = false;
	}
	
	/**
	 * Replaces the spinner with the error label and message. Loading uses the same container, so
	 * showLoadingMessage hides the error label again.
	 */
	private void showVideoError(String errorMessage) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mLoadingProgressBar.setVisibility(View.GONE);
				mMessageContainer.setVisibility(View.VISIBLE);
				mErrorLabel.setVisibility(View.VISIBLE);
				mMessageTextView.setText(errorMessage);				
			}
		});
	}
	
	/**
	 * The message reads "Loading: " followed by the title extra, or just "Loading: " when no title
	 * was given.
	 */
	private void showLoadingMessage() {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mErrorLabel.setVisibility(View.GONE);
				mMessageContainer.setVisibility(View.VISIBLE);
				mLoadingProgressBar.setVisibility(View.VISIBLE);
				mMessageTextView.setText("Loading: "+mVideoTitle);
			}
		});
	}

	private void hideLoadingMessage() {
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mMessageContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Restarts the two-second auto-hide. Any pending hide is cancelled with its Timer and a new
	 * Timer is scheduled; the hide runs on the UI thread and then cancels its Timer. Each
	 * interaction thus moves the hide to two seconds after the latest one.
	 */
	private void resetUserDidTouchTimer() {
		if (mUserDidTouchTimer == null) {
			mUserDidTouchTimer = new Timer();
		}
        mUserDidTouchTimer.cancel();
        mUserDidTouchTimer = null;
        mUserDidTouchTimer = new Timer();
        mUserDidTouchTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideVideoControls();
                        if (mUserDidTouchTimer != null) {// this stops the timer thread
                            mUserDidTouchTimer.cancel();
                            mUserDidTouchTimer = null;
                        }
                    }
                });
            }
        }, 2000); // this sets up in 2 seconds
    }
    
    /**
     * Maps a player error type and message to user text; errorType must be non-null. For the
     * combined type, the first message check is case-sensitive and the rest are not. An unmatched
     * message falls through to "Unknown error occurred", as does any unknown type.
     */
    public static String getErrorMessage(String errorType, String errorMessage){
    	if (errorType.equals("PLPChi1001-AMRC2343")) {
    		if (errorMessage.equals("CVP tempered")) {
				return "This content is not available.";
    		} else if (errorMessage.equalsIgnoreCase("Device not supported")) {
				return "This content is not available on your device.";
			} else if (errorMessage.equalsIgnoreCase("CVP upgrade required")) {
				return "We have updated our application.  Please go to Google Play to update or install the latest version to view this content.";
			} else if (errorMessage.equalsIgnoreCase("HDMI mirroring not supported")) {
				return "Please unplug the HDMI cable to watch this content on your device.";
			} else if (errorMessage.equalsIgnoreCase("Rooted device not supported")) {
				return "This content is not available on your device.";
			}
    	} else if (errorType.equals("PLPChi1001")) {
    		return "This video is not available.";
    	} else if (errorType.equals("CTVAmd2024")) {
			return "You are experiencing technical difficulties. Please try again.";
    	} 
    	return "Unknown error occurred";
    }
	
	/**
	 * Called after checkTVEAuthorization succeeds. It passes the token, with the same overrides as
	 * the unauthenticated path, to initMedia unless the activity was already destroyed. The
	 * listener is removed in either case.
	 */
	@Override
	public void authorized(String token) {
		if(isDestroyed == false) {
			Map<String, String> configOverrides = new HashMap<String,String>();
			
			configOverrides.put("mvpdId", getCurrentMvpId());
			
			// if playing live tv, set the platform to androidphone
			configOverrides.put("androidFileSelection", mIsPlayingLiveTV == true ? "androidphone" : "iphone");					
			
			// user is authorized to watch video
			mCvpPlayer.initMedia(mVideoId, token, configOverrides);
		}
		// remove listener from listening for autz 
		removeTVECheckAuthorizationListener(this);
	}

	@Override
	public void notAuthorized() {
		// Shows the not-authorized message unless the activity is destroyed, then unregisters.
		if(isDestroyed == false) {
			Log.e(TAG, "User not authorized.");
			showVideoError("You are not authorized to view this video.");
		}
		// remove listener from listening for autz 
		removeTVECheckAuthorizationListener(this);
	}

	/**
	 * The player is ready. Marks it initialized to stop load retries and shows the global caption
	 * setting on the icon. It then starts media, directly with an empty token or after an
	 * authorization check. With a null video ID nothing is started.
	 */
	@Override
	public void onPlayerInit(String playerId) {
		// set the flag that the player is init.
		mPlayerInit = true;
		
		// check if closed captioning is on
		if(CvpPlayer.isCaptionsEnabled()) {
			// set the flag
			mClosedCaption = true;
			
			// set the icon to on
			mClosedCaptionBtn.setImageResource(R.drawable.cvp_cc_on_btn);
		}
		
		if(mVideoId != null) {
			if(mAuthRequired) {
				// authorization required for this video
				// check if user is authed.
				checkTVEAuthorization(this);
			} else {
				Map<String, String> configOverrides = new HashMap<String,String>();
				
				configOverrides.put("mvpdId", getCurrentMvpId());
				
				// if playing live tv, set the platform to androidphone
				configOverrides.put("androidFileSelection", mIsPlayingLiveTV == true ? "androidphone" : "iphone");					
				
				// no authorization needed for this video
				mCvpPlayer.initMedia(mVideoId, "", configOverrides);
			}
		}
	}

	@Override
	public void onMediaInit(String playerId, String customMetadata, VideoXmlBean videoXml) {
	
	}

	@Override
	public void onCvpAdStarted(String adBreakCode) {
		// Ads hide the loading message and lock the controls until onCvpAdEnded.
		hideLoadingMessage();
		lockVideoControls();
	}

	@Override
	public void onCvpAdEnded(String adBreakCode) {
		unlockVideoControls();		
	}

	@Override
	public void onCvpMidrollList(String arg0, ArrayList<Integer> arg1) {
		// not used
	}

	@Override
	public void onCvpBegin(String arg0, String arg1) {
		// not used.		
	}

	@Override
	public void onClosedCaptionData(String playerId, List<ClosedCaptionTrack> captionTracks) {
		// check if there is a closed caption track for the selected channel
		if(captionTracks != null && captionTracks.size() > 0) {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					// show the view.
					mClosedCaptionBtn.setVisibility(View.VISIBLE);
				}
			});
		}	
	}
	
	@Override
	public void onCvpPlay(String playerId, String contentId) {				
		// On play: hides the loading message, sets the pause icon, shows the controls and starts
		// the auto-hide. It then installs the touch toggle and the seek bar handlers, replacing
		// the ones from any earlier play callback.
		runOnUiThread(new Runnable() {				
			@Override
			public void run() {			
				// hide the loading message
				hideLoadingMessage();
						
				// set the pause btn
				mPlayPauseBtn.setImageResource(R.drawable.cvp_pause_btn);
				
				// show the controls
				showVideoControls();
				
				// reset the timer
				resetUserDidTouchTimer();
				
				mCvpContainer.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {						
						// check if the controls are showing and hide them
						if(event.getAction() == MotionEvent.ACTION_UP) {	
							if(mControlsVisible) {
								hideVideoControls();
							} else {
								if(!mControlsLocked) {
									// show the controls
									showVideoControls();
									
									// reset the user did touch timer
									resetUserDidTouchTimer();
								}				
							}
						}
						return true;
					}
				});
				
				// The seek bar range comes from the duration the player reports when play starts;
				// progress values are passed straight to seekTo.
				mVideoSeekBar.setMax(mCvpPlayer.getDuration());
				
				mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Only user drags seek, so the progress updates from onCvpPlayhead do not
						// move the player.
						if(fromUser) {
							// make seek to play when seek bar is dragged.
							if(mCvpPlayer != null) {
								mCvpPlayer.seekTo(progress);
								if(!mControlsLocked) {
								
									// show the controls
									showVideoControls();
									
									// reset the user did touch timer
									resetUserDidTouchTimer();
								}
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						if(!mControlsLocked) {
							// show the controls
							showVideoControls();
							
							// reset the user did touch timer
							resetUserDidTouchTimer();
						}
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if(!mControlsLocked) {
							// show the controls
							showVideoControls();
							
							// reset the user did touch timer
							resetUserDidTouchTimer();
						}
					}					
				});
			}
		});	
	}

	@Override
	public void onCvpPlayhead(String playerId, int playSec, int bufSec, int duration, int seekableRangeStart, int seekableRangeEnd) {
		// Skipped for live TV, where the seek bar and countdown are hidden. Example: duration 600
		// and playSec 90 show 90 seconds elapsed and 510 remaining, each formatted by DataUtils.
		if(mIsPlayingLiveTV == false) {			
			// set the increments on the seekbar.
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					mVideoSeekBar.setProgress(playSec);
					mVideoSeekBar.setSecondaryProgress(bufSec);
					
					int seconds = 0;
					
					// set the time.
					seconds = playSec;				
					mCountUpTextView.setText(DataUtils.convertSecondsToFormattedString(seconds));
					
					// set the time.
					seconds = duration - playSec;
					mCountDownTextView.setText(DataUtils.convertSecondsToFormattedString(seconds));
				}
			});			
		}
	}

	@Override
	public void onCvpBuffering(String arg0, String arg1, int arg2) {
		
	}

	@Override
	public void onCvpPaused(String playerId, String adBreakCode, boolean isPaused) {
		// The only writer of mIsPaused, so togglePlayPause acts on the state the player reports.
		mIsPaused = isPaused;		
	}

	@Override
	public void onCvpStop(String arg0, String arg1) {
		
	}

	@Override
	public void onCvpCompleted(String playerId, String contentId) {
		runOnUiThread(new Runnable() {				
			@Override
			public void run() {
				// Clears the touch listener and the player before closing; onDestroy then finds no
				// player to unload.
				mCvpContainer.setOnTouchListener(null);
				unloadPlayer();
				finish();
			}
		});		
	}

	@Override
	public void onCvpError(String playerId, PlayerError error, String contentId, String errorMsg) {
		// error.getType() picks the category and errorMsg the detail for the mapped message.
		showVideoError(getErrorMessage(error.getType(), errorMsg));		
	}
}
