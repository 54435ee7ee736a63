/*
 * Connects the Google Cast framework to the app's video screens. It receives cast session
 * lifecycle callbacks, remote media status, metadata and progress, and turns them into
 * ChromecastEvent and ChromecastErrorEvent posts on a private Otto Bus that registered screens
 * subscribe to. A mix player and an on-demand player share the RemoteMediaClient handed over when
 * a session connects, and play, next and progress calls go to whichever one m_playingPlayerContext
 * selects. The shared fields m_state, m_uiPlayerContext and m_castVideo decide what dispatch
 * actually posts: on the mix screen an IDLE or LIKE event can replace the requested state. The
 * constructor runs first, then init attaches to the CastContext, and a StopWatchTimer drives the
 * like or end-slate countdown that onTimerCompleted answers by moving to the next video.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import android.content.Context;
import android.util.Log;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.time.StopWatchTimer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.config.data.ratings.RatingConfig;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.likes.states.AbstractUILikeState;
import com.valdano.cnvideoapp.apps.go.show.video.player.endslate.UIShowVideoEndSlate;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.shows.playlist.ShowVideoIterator;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance takes session callbacks, media status and metadata callbacks, and progress ticks,
 * so all three feed the same state fields.
 */
public class ChromecastManager implements SessionManagerListener<CastSession>, RemoteMediaClient.Listener, RemoteMediaClient.ProgressListener {

    public static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";
    private static final String TAG = ChromecastManager.class.getName();
    /**
     * Set from a resource in the constructor and cleared by init when the CastContext cannot be
     * created; addListener, register, unregister and init do nothing while it is false.
     */
    public static boolean ENABLED = false;
    public static boolean CAPTIONS_ENABLED = false;
    public static String APP_ID = "";
    /**
     * Read once when the class loads; setlikeState picks one of the two as the timer length,
     * depending on which player is casting.
     */
    private static final int k_MIX_LIKE_DURATION = AbstractUILikeState.getChoiceDuration();
    private static final int k_ON_DEMAND_END_SLATE_DURATION = (int)UIShowVideoEndSlate.getTimerDuration();
    /**
     * Compared in updateMetaData with the deviceId the receiver echoes back in senderData, so
     * videos cast from another device are not adopted.
     */
    private String m_deviceId;
    private Bus m_bus;
    private SessionManager m_sessionMgr;
    private RemoteMediaClient m_client;
    /**
     * Recorded by onSessionStarted and compared by onSessionResuming to decide whether a resume
     * belongs to this manager.
     */
    private String sessionId = "";
    private boolean isInitialized = false;
    private CastVideo m_castVideo;
    private STATE m_state = STATE.NORMAL;
    /**
     * Last idle reason acted on by updateStatus; -1 means none, so the first real reason is
     * processed. endSession resets it.
     */
    private int m_idleReason = -1;
    /**
     * Which player the content on the receiver belongs to; next, progress and startNewVideo route
     * on it, not on the visible screen.
     */
    private PlayerContext m_playingPlayerContext = PlayerContext.MIX;
    private OnDemandChromecastPlayer m_onDemandPlayer;
    private MixChromecastPlayer m_mixPlayer;
    /**
     * Which screen is registered, set by register and reset to NONE by unregister; dispatch uses
     * it to substitute IDLE, LIKE or END_PREVIEW.
     */
    private PlayerContext m_uiPlayerContext = PlayerContext.NONE;
    private StopWatchTimer m_likeTimer;
    private boolean m_isPreviewState = false;
    private boolean m_mixIsVisible = true;
    /**
     * Set after onSessionStarted and cleared by startNewVideo, so only the first IDLE_REASON_NONE
     * status after a fresh session starts a video automatically.
     */
    private boolean m_newSessionStarted;

    public ChromecastManager(Context p_context, AuthManager p_authMgr, TrackingManager p_trackMgr, String p_deviceId) {

        m_deviceId = p_deviceId;
        m_bus = new Bus();

        // Both players report failures through this one listener, which posts an error event and
        // moves to IDLE.
        ErrorListener listener = new ErrorListener() {
            @Override
            public void onError() {
                handleError();
            }
        };

        m_mixPlayer = new MixChromecastPlayer(p_context, p_authMgr, p_trackMgr, listener, m_deviceId);
        m_onDemandPlayer = new OnDemandChromecastPlayer(p_context, p_authMgr, p_trackMgr, listener, m_deviceId);

        // Starts at the mix like duration; setlikeState sets the duration again before every
        // start.
        m_likeTimer = new StopWatchTimer(k_MIX_LIKE_DURATION);
        m_likeTimer.addListener(this);

        ENABLED = p_context.getResources().getBoolean(R.bool.chromecast_enabled);

    }

    /**
     * Runs its body once: isInitialized is only set after the listener is attached. The first
     * getSharedInstance call is a probe, and a RuntimeException from it turns casting off for the
     * whole class, so later calls become no-ops.
     */
    public void init(Context p_context) {

        if (!isInitialized) {

            if ( ENABLED ) {

                try {
                    CastContext.getSharedInstance(p_context);
                } catch (RuntimeException e) {
                    // disable casting if the cast context can't be created
                    ENABLED = false;
                }

                if (ENABLED) {
                    m_sessionMgr = CastContext.getSharedInstance(p_context).getSessionManager();
                    m_sessionMgr.addSessionManagerListener(this, CastSession.class);
                    isInitialized = true;
                }

            }

        }

    }

    /**
     * The same map goes to both players so ratings agree whichever one is casting.
     */
    public void setRatings(HashMap<String, RatingConfig> p_ratings) {
        m_onDemandPlayer.setRatings(p_ratings);
        m_mixPlayer.setRatings(p_ratings);
    }

    public void mixIsVisible(boolean p_mixIsVisible) {
        m_mixIsVisible = p_mixIsVisible;
    }

    /**
     * True from the moment startSession obtains a client until endSession drops it.
     */
    public boolean isActive() {
        return ( m_client != null );
    }

    public CastSession getCurrentCastSession() {
        return ( m_sessionMgr == null ) ? null : m_sessionMgr.getCurrentCastSession();
    }

    /**
     * Subscribes without changing the UI context. Errors that Otto raises as
     * IllegalArgumentException are ignored.
     */
    public void addListener(Object p_instance) {
        if ( ENABLED ) {
            try {
                m_bus.register(p_instance);
            } catch(IllegalArgumentException e) {

            }
        }
    }

    /**
     * Called when a screen attaches. A UIMix becomes MIX and any other instance becomes ON_DEMAND.
     * If a client already exists, STARTING then STARTED are replayed so the new screen catches up;
     * otherwise NORMAL is posted. init then runs with the application context.
     */
    public void register(Object p_instance, Context p_context) {

        if ( ENABLED ) {

            m_state = STATE.NORMAL;

            m_uiPlayerContext = (p_instance instanceof UIMix) ? PlayerContext.MIX : PlayerContext.ON_DEMAND;

            try {
                m_bus.register(p_instance);
            } catch(IllegalArgumentException e) { }

            if ( isActive() ) {
                dispatch(ChromecastState.STARTING);
                dispatch(ChromecastState.STARTED);
            } else {
                dispatch(ChromecastState.NORMAL);
            }

            init(p_context.getApplicationContext());

        }

    }

    /**
     * Resets the UI context to NONE whichever instance is removed.
     */
    public void unregister(Object p_instance) {

        if ( ENABLED ) {
            m_uiPlayerContext = PlayerContext.NONE;

            try {
                m_bus.unregister(p_instance);
            } catch (IllegalArgumentException e) {

            }
        }

    }

    public Video getCurrentVideo() {
        return (m_castVideo != null) ? m_castVideo.video : null;
    }

    /**
     * True only when the tracked video has the same context, is not completed and has the same ID;
     * p_video must be non-null because its ID is read.
     */
    public boolean isPlayingCurrentVideo(Video p_video, PlayerContext p_context) {

        boolean result = ( m_castVideo != null
                        && m_castVideo.context == p_context
                        && !m_castVideo.completed
                        && m_castVideo.video != null
                        && p_video.ID.equals(m_castVideo.video.ID) );

        return result;

    }

    /**
     * Central event post. For any state other than NORMAL and VIDEO_CHANGED, the screen context
     * may replace the request. Example: STARTED while m_state is LIKE with the timer running on
     * the mix screen posts LIKE, returns early and skips requestStatus. With the on-demand screen
     * registered, every dispatch that reaches the post marks the playing context ON_DEMAND.
     */
    private void dispatch(ChromecastState p_state) {

        if ( m_bus != null ) {

            if ( p_state != ChromecastState.NORMAL && p_state != ChromecastState.VIDEO_CHANGED ) {

                if (m_uiPlayerContext == PlayerContext.MIX) {

                    if (isIdleState()) {
                        m_bus.post(new ChromecastEvent(ChromecastState.IDLE));
                        return;
                    } else if (isLikeState()) {
                        m_bus.post(new ChromecastEvent(ChromecastState.LIKE));
                        return;
                    }

                } else if (m_uiPlayerContext == PlayerContext.ON_DEMAND) {

                    if (isPreviewState()) {
                        m_bus.post(new ChromecastEvent(ChromecastState.END_PREVIEW));
                        return;
                    }

                }
            }

            if( m_uiPlayerContext == PlayerContext.ON_DEMAND ) {
                m_playingPlayerContext = PlayerContext.ON_DEMAND;
            }

            Log.d("ChromecastManager",p_state.toString());
            m_bus.post(new ChromecastEvent(p_state));

            // Asking for status right after STARTED makes updateStatus run with the receiver's
            // current player state.
            if( p_state == ChromecastState.STARTED ) {
                if( m_client != null ) {
                    Log.d("ChromecastManager","*request status*");
                    m_client.requestStatus();
                }
            }

        }

    }

    /**
     * Not a pure check: it switches m_state to IDLE when the mix screen is shown while an
     * on-demand video is playing and no like countdown is active. It returns true whenever m_state
     * is already IDLE.
     */
    private boolean isIdleState() {

        boolean result = true;

        if ( m_state != STATE.IDLE ) {

            // go idle even though the player is playing if the mix screen
            // is shown while an on-demand video is being cast
            if (m_uiPlayerContext == PlayerContext.MIX
                    && m_state != STATE.LIKE
                    && m_castVideo != null
                    && isPlaying()
                    && m_castVideo.context == PlayerContext.ON_DEMAND ) {

                m_state = STATE.IDLE;

            } else {
                result = false;
            }

        }

        return result;
    }

    /**
     * Both conditions are needed, so once the timer stops, dispatch posts the requested state even
     * if m_state is still LIKE.
     */
    private boolean isLikeState() {
        return ( m_likeTimer.isRunning() && m_state == STATE.LIKE );
    }

    private boolean isPreviewState() {
        return ( m_isPreviewState );
    }

    /**
     * Attaches only when no client is held yet and the session is connected, so a second call does
     * not add the listeners twice. Any exception becomes an error event plus IDLE.
     */
    private void startSession(CastSession p_session) {

        try {

            if ( !isActive() && p_session.isConnected() ) {

                m_client = p_session.getRemoteMediaClient();

                if( m_client != null ) {

                    m_client.addListener(this);
                    m_client.addProgressListener(this, 0);

                    m_onDemandPlayer.setRemoteMediaClient(m_client);
                    m_mixPlayer.setRemoteMediaClient(m_client);
                }

            }

        } catch(Exception e) {
            handleError();
        }

    }

    /**
     * Tracking is reset before the client check, so it is cleared even when no client was
     * attached.
     */
    private void endSession(CastSession p_session) {

        m_castVideo = null ;
        m_state = STATE.NORMAL;
        m_idleReason = -1;
        m_playingPlayerContext = PlayerContext.MIX;

        if ( isActive() && m_client != null ) {

            if (m_client != null) {
                m_client.removeListener(this);
                m_client.removeProgressListener(this);
                m_client = null;
            }

            m_onDemandPlayer.setRemoteMediaClient(null);
            m_mixPlayer.setRemoteMediaClient(null);

        }

    }

    /**
     * Passing false asks the framework to end the session without stopping playback on the
     * receiver; exceptions are ignored, and teardown follows in onSessionEnded.
     */
    public void endCurrentSession() {
        if( m_sessionMgr != null ) {
            try {
                m_sessionMgr.endCurrentSession(false);
            } catch (Exception e) { }
        }
    }

    /**
     * m_client is read before any check, so it must be set. Milliseconds become whole seconds by
     * integer division, for example 65400 becomes 65. Only a MIX video goes to the mix player; any
     * other context goes to the on-demand player.
     */
    protected void updateProgress(long p_progress) {

        if (m_client.isPlaying() && m_castVideo != null && m_castVideo.video != null) {

            int progress = (int) (p_progress / 1000);

            if (m_castVideo.context == PlayerContext.MIX) {
                m_mixPlayer.updateProgress(progress);
            } else {
                m_onDemandPlayer.updateProgress(progress);
            }
        }
    }

    /**
     * True for any client state except paused, including buffering and idle.
     */
    public boolean isPlayingVideo() {
        return ( m_client != null && !m_client.isPaused() );
    }

    /**
     * Buffering and paused count as playing here; only the absence of a client or an idle player
     * gives false.
     */
    public boolean isPlaying() {
        return m_client != null && ( m_client.isPlaying() || m_client.isBuffering() || m_client.isPaused() );
    }

    /**
     * m_castVideo must be non-null. On-demand uses the end-slate duration and mix uses the like
     * duration. m_state is set before dispatch so isLikeState holds and a mix screen receives
     * LIKE.
     */
    public void setlikeState() {

        m_castVideo.completed = true;
        if( m_playingPlayerContext == PlayerContext.ON_DEMAND ) {
            m_likeTimer.setDuration(k_ON_DEMAND_END_SLATE_DURATION);
        } else {
            m_likeTimer.setDuration(k_MIX_LIKE_DURATION);
        }

        m_likeTimer.start();
        m_state = STATE.LIKE;
        dispatch(ChromecastState.LIKE);

    }

    /**
     * A completion with no tracked video is ignored. Mix goes to the like countdown, and a full
     * on-demand video goes to the end-slate countdown. A finished preview only posts END_PREVIEW
     * and starts no timer.
     */
    private void handleVideoCompleted() {

        if( m_castVideo != null ) {

            // video is completed

            m_castVideo.completed = true;

            if (m_playingPlayerContext == PlayerContext.MIX) {

                setlikeState();

            } else {

                boolean preview = m_onDemandPlayer.isPreviewVideoPlaying();

                if ( !preview ) {

                    setlikeState();

                } else {

                    m_isPreviewState = true;
                    dispatch(ChromecastState.END_PREVIEW);
                }

            }

        }

    }

    /**
     * Only advances the selected player's position; playback starts separately through
     * startNewVideo.
     */
    public void nextVideo() {

        // set the next video to start
        if ( m_playingPlayerContext == PlayerContext.ON_DEMAND ) {
            m_onDemandPlayer.next();
        } else {
            m_mixPlayer.next();
        }

    }

    public void handleError() {
        handleError(true);
    }

    /**
     * The error event, with an empty message, is posted first. With p_toIdle true, IDLE follows so
     * screens can leave the loading or playing view.
     */
    public void handleError(boolean p_toIdle) {

        m_bus.post(new ChromecastErrorEvent(""));

        if( p_toIdle ) {

            m_state = STATE.IDLE;
            dispatch(ChromecastState.IDLE);

        }

    }

    /**
     * Ends the like phase and shows LOADING; it does not start the next video itself.
     */
    public void onLikeCompleted() {
        m_state = STATE.NORMAL;
        dispatch(ChromecastState.LOADING);
    }

    /**
     * Clears the flag so dispatch stops replacing requests with END_PREVIEW on the on-demand
     * screen.
     */
    public void onPreviewCompleted() {
        m_isPreviewState = false;
    }

    /**
     * The playing context must be set first because startNewVideo branches on
     * m_playingPlayerContext, not on its parameter.
     */
    public void playVideo(PlayerContext p_context) {

        m_playingPlayerContext = p_context;
        m_state = STATE.NORMAL;

        startNewVideo(true, p_context);

    }

    public void pauseVideo() {
        if( m_client != null ) {
            m_client.pause();
        }
    }

    public void resumeVideo() {
        if( m_client != null ) {
            m_client.play();
        }
    }

    public PlayerContext getPlayingContext() {
        return m_playingPlayerContext;
    }

    /**
     * Restarts with whichever player is currently selected.
     */
    private void startNewVideo(boolean p_force) {
        startNewVideo(p_force, m_playingPlayerContext);
    }

    /**
     * Clearing m_castVideo makes the next metadata count as a new video. Clearing the new-session
     * flag stops later idle statuses from starting another one. LOADING is posted before the
     * player is told to play.
     */
    private void startNewVideo(boolean p_force, PlayerContext p_context) {

        m_state = STATE.NORMAL;

        m_newSessionStarted = false;
        m_castVideo = null;

        if (m_playingPlayerContext == PlayerContext.MIX) {

            if( m_state == STATE.NORMAL ) {
                dispatch(ChromecastState.LOADING);
                m_mixPlayer.play(p_force);
            }

        } else {

            dispatch(ChromecastState.LOADING);
            m_onDemandPlayer.play(p_force);

        }

    }

    /**
     * Reads customData.senderData from the receiver's media info. It is skipped once the tracked
     * video is completed, so late metadata cannot overwrite the like or end-slate phase.
     */
    private void updateMetaData() {

        Log.d(TAG, "onMetadataUpdated");

        if( isActive() && ( m_castVideo == null || !m_castVideo.completed ) ) {

            Video video;
            MediaInfo info = m_client.getMediaInfo();

            Log.d(TAG, ( info == null ) ? "info is null" : "info is not null");

            if (info != null) {

                JSONObject cd = info.getCustomData();

                Log.d(TAG, (cd == null) ? "cd is null" : "cd is not null");

                if (cd != null) {

                    JSONObject senderData = null;

                    try {

                        senderData = (JSONObject) cd.get("senderData");

                        CastVideo castVideo = new CastVideo();
                        // A uiorigin equal to MIX.type means mix; any other value is treated as on
                        // demand.
                        castVideo.context = (senderData.get("uiorigin").toString().equals(PlayerContext.MIX.type)) ? PlayerContext.MIX : PlayerContext.ON_DEMAND;
                        castVideo.deviceId = senderData.get("deviceId").toString();

                        // if castVideo deviceId doesn't match this, then don't process this video
                        if( !castVideo.deviceId.equals(m_deviceId) ) {
                            m_state = STATE.IDLE;
                            dispatch(ChromecastState.IDLE);
                            m_castVideo = null;
                            return;
                        }

                        Gson gson = new GsonBuilder().create();
                        // The receiver sends the Video back as JSON, and it is decoded with Gson
                        // into the app's Video class.
                        video = gson.fromJson(senderData.get("video").toString(), Video.class);

                        // Counts as new when nothing is tracked, or the ID or context differs.
                        // Example: a tracked mix video with ID A, then metadata for A from
                        // on_demand, is new. A tracked CastVideo whose video is null goes to the
                        // else branch.
                        if (m_castVideo == null ||
                                (m_castVideo != null
                                        && m_castVideo.video != null
                                        && ( ( !m_castVideo.video.ID.equals(video.ID) ) || ( m_castVideo.context != castVideo.context ) ) ) ) {

                            // new video has started playing
                            // set the video with the new video

                            dispatch(ChromecastState.VIDEO_CHANGED);

                            castVideo.video = video;

                            m_castVideo = castVideo;
                            m_playingPlayerContext = m_castVideo.context;

                            // The mix screen cannot show an on-demand cast, so it is told to go
                            // idle instead of receiving the metadata.
                            if (m_uiPlayerContext == PlayerContext.MIX && castVideo.context == PlayerContext.ON_DEMAND) {
                                m_state = STATE.IDLE;
                                dispatch(ChromecastState.IDLE);
                            } else {
                                m_state = STATE.NORMAL;
                                dispatch(ChromecastState.META_DATA_RECEIVED);
                            }

                        } else {

                            dispatch(ChromecastState.META_DATA_RECEIVED);

                        }

                    } catch (JSONException e) {

                        // A missing senderData, uiorigin, deviceId or video key throws
                        // JSONException and sends the UI to IDLE.
                        m_state = STATE.IDLE;
                        dispatch(ChromecastState.IDLE);

                    }

                    Log.d(TAG, (senderData == null) ? "senderData is null" : "senderData=" + senderData);

                }

            }

        }

    }

    /**
     * Replaces the tracked video when none is tracked, the tracked one has no video, the context
     * differs, or the ID comparison reports a difference, and returns whether a replacement
     * happened. A null argument or a null video clears tracking and returns false.
     */
    private boolean setCastVideo(CastVideo p_castVideo) {

        boolean changed = false;

        if ( p_castVideo != null && p_castVideo.video != null ) {

            if ( m_castVideo == null
                    || m_castVideo.video == null
                    || m_castVideo.context != p_castVideo.context
                    || m_castVideo.video.ID != p_castVideo.video.ID ) {

                // new video
                m_castVideo = p_castVideo;
                changed = true;

            }

        } else {
            m_castVideo = null;
        }

        return changed;
    }

    /**
     * m_client must be set. PLAYING and a metadata refresh are posted while the player is playing,
     * buffering or paused.
     */
    private void updateStatus() {

        int playerStatus = m_client.getPlayerState();
        int idleReason = m_client.getIdleReason();

        // an interrupted player is treated like a canceled one, which is ignored below
        if( idleReason == MediaStatus.IDLE_REASON_INTERRUPTED ) {
            idleReason = MediaStatus.IDLE_REASON_CANCELED;
        }

        Log.d(TAG, "onStatusUpdated\tplayerState=" + playerStatus + "\tidleReason=" + idleReason);

        if ( isPlaying() ) {

            dispatch(ChromecastState.PLAYING);
            updateMetaData();

        }

        // An idle reason is acted on only when it differs from the last one handled and is not
        // canceled, so repeated statuses do not fire twice. Example: two FINISHED statuses in a
        // row call handleVideoCompleted once. m_idleReason is updated even when the player is not
        // idle.
        if( idleReason != m_idleReason && idleReason != MediaStatus.IDLE_REASON_CANCELED ) {

            m_idleReason = idleReason;

            if (playerStatus == MediaStatus.PLAYER_STATE_IDLE) {

                switch (m_idleReason) {
                    case MediaStatus.IDLE_REASON_FINISHED:
                        handleVideoCompleted();
                        break;
                    case MediaStatus.IDLE_REASON_ERROR:
                        handleError();
                        break;
                    case MediaStatus.IDLE_REASON_NONE:
                        // A fresh session with a visible screen, either the mix screen shown or on
                        // demand, starts a video without forcing. Otherwise an active like phase
                        // is re-posted, and anything else goes idle.
                        if( m_newSessionStarted && ((m_uiPlayerContext == PlayerContext.MIX && m_mixIsVisible ) || m_uiPlayerContext == PlayerContext.ON_DEMAND) ) {
                            Log.d(TAG,"onPlayerIdle (start new video");
                            startNewVideo(false);
                        } else if ( m_state == STATE.LIKE ) {
                            dispatch(ChromecastState.LIKE);
                        } else {
                            m_state = STATE.IDLE;
                            dispatch(ChromecastState.IDLE);
                        }
                        break;
                }

            }

        }

    }

    public void setMixManager(MixManager p_mixMgr) {
        if( m_mixPlayer != null ) {
            m_mixPlayer.setMixManager(p_mixMgr);
        }
    }

    public void setshowIterator(ShowVideoIterator p_itr) {
        if( m_onDemandPlayer != null ) {
            m_onDemandPlayer.setshowIterator(p_itr);
        }
    }

    /**
     * With the mix screen hidden, m_state becomes IDLE so a mix-registered screen receives IDLE
     * instead of STARTING.
     */
    @Override
    public void onSessionStarting(CastSession castSession) {

        if (!m_mixIsVisible) {
            m_state = STATE.IDLE;
        }

        dispatch(ChromecastState.STARTING);

    }

    /**
     * The flag is set after STARTED is posted; the next IDLE_REASON_NONE status then starts a
     * video.
     */
    @Override
    public void onSessionStarted(CastSession castSession, String sessionIdentifier) {

        sessionId = sessionIdentifier;

        startSession(castSession);

        dispatch(ChromecastState.STARTED);

        m_newSessionStarted = true;

    }

    /**
     * NORMAL is posted before teardown, while the client, if any, is still held.
     */
    @Override
    public void onSessionStartFailed(CastSession castSession, int errorCode) {
        dispatch(ChromecastState.NORMAL);
        endSession(castSession);
    }

    @Override
    public void onSessionEnding(CastSession castSession) {

    }

    /**
     * Teardown comes first, so screens handling NORMAL already see isActive() as false.
     */
    @Override
    public void onSessionEnded(CastSession castSession, int errorCode) {

        endSession(castSession);
        dispatch(ChromecastState.NORMAL);

    }

    /**
     * Only a resume of the session recorded by onSessionStarted is accepted; any other session is
     * torn down.
     */
    @Override
    public void onSessionResuming(CastSession castSession, String sessionIdentifier) {

        if (sessionId.equals(sessionIdentifier)) {
            dispatch(ChromecastState.STARTING);
        } else {
            dispatch(ChromecastState.NORMAL);
            endSession(castSession);
        }

    }

    /**
     * m_newSessionStarted is not set here, so a resumed session does not start a video on its own.
     */
    @Override
    public void onSessionResumed(CastSession castSession, boolean wasSuspended) {
        startSession(castSession);
        dispatch(ChromecastState.STARTED);
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int errorCode) {
        dispatch(ChromecastState.NORMAL);
        endSession(castSession);
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int reason) {

    }

    @Override
    public void onStatusUpdated() {
        updateStatus();
    }

    @Override
    public void onMetadataUpdated() {
        updateMetaData();
    }

    @Override
    public void onQueueStatusUpdated() {

    }

    @Override
    public void onPreloadStatusUpdated() {

    }

    @Override
    public void onSendingRemoteMediaRequest() {

    }

    @Override
    public void onAdBreakStatusUpdated() {

    }

    @Override
    public void onProgressUpdated(long progress, long duration) {
        updateProgress(progress);
    }

    /**
     * Only changes volume while a client is held; an IOException from the session is printed and
     * ignored.
     */
    public void setVolume(double p_volume) {

        if( isActive() ) {
            try {

                CastSession session = getCurrentCastSession();
                if( session != null ) {
                    session.setVolume(p_volume);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 when no client or session exists.
     */
    public double getVolume() {

        double result = 0;

        if( isActive() ) {

            CastSession session = getCurrentCastSession();
            if( session != null ) {
                result = session.getVolume();
            }
        }

        return result;

    }

    /**
     * Resets as well as stops, so the next start counts from the beginning.
     */
    public void stopLikeTimer() {

        if ( m_likeTimer.isRunning() ) {
            m_likeTimer.stop();
            m_likeTimer.reset();
        }

    }

    /**
     * Runs when the like or end-slate countdown ends. It always advances the selected player; only
     * on-demand playback is then started here with force, while mix only moves its position.
     */
    @Subscribe
    public void onTimerCompleted(TimerCompletedEvent p_event) {

        // go to next video
        nextVideo();

        if( m_playingPlayerContext == PlayerContext.ON_DEMAND ) {
            // auto play next video
            startNewVideo(true);
        }

    }

    enum STATE {
        NORMAL,
        IDLE,
        LIKE,
        AD
    }

    /**
     * type is compared with the uiorigin value the receiver returns in senderData.
     */
    public enum PlayerContext {

        MIX("mix", "mix"),
        ON_DEMAND("on_demand", "show"),
        NONE("none", "");

        public String type;
        public String analyticsType;

        PlayerContext(String p_type, String p_analyticsType) {
            type = p_type;
            analyticsType = p_analyticsType;
        }

    }

    /**
     * Implemented in the constructor, where it routes player failures to handleError().
     */
    public interface ErrorListener {
        public void onError();
    }

}
