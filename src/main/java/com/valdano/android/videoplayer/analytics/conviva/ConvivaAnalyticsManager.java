/*
 * Reports video playback to the Conviva service by turning the player's analytics callbacks into
 * Conviva sessions, player states, ad events and content metadata. setPlayable is the entry point:
 * it checks the required attributes, builds the Conviva Client once, then replaces the
 * PlayerStateManager and opens a fresh session whose key sits in m_sessionKey, with -1 meaning no
 * session. Playback callbacks then drive the shared PlayerStateManager, ad break callbacks wrap ad
 * events, and progress callbacks push bitrate, duration and frame rate into the shared
 * ContentMetadata. onPause tears everything down and saves the playable, custom parameters,
 * tokenized URL and pod index unless the activity is only changing configuration. onResume replays
 * them, and flags decide when the player is attached to the rebuilt session.
 */
package com.valdano.android.videoplayer.analytics.conviva;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.conviva.api.AndroidSystemInterfaceFactory;
import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemFactory;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.api.system.SystemInterface;
import com.valdano.android.ads.AdInfo;
import com.valdano.android.analytics.AnalyticsManager;
import com.valdano.android.analytics.PlaybackStats;
import com.valdano.android.util.Logger;
import com.valdano.android.videoplayer.PlayerError;
import com.valdano.android.videoplayer.PlayerManager;
import com.valdano.android.videoplayer.playable.Playable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The superclass holds the current playable and custom parameters; this class reads them back
 * through getPlayable and getCustomParameters.
 */
public class ConvivaAnalyticsManager extends AnalyticsManager {
    private static final String TAG = ConvivaAnalyticsManager.class.getSimpleName();
    private final String customerKey;
    private final String applicationName;
    private final String gatewayUrl;
    /**
     * The application context, not the passed one, is kept; it is used only to build the Conviva
     * system interface in initialize.
     */
    private final Context appContext;
    private String assetName;
    private String viewerId;
    private AnalyticsManager.VideoMode streamType;
    private String playerVersion;
    private String playerType;
    private String defaultResource;
    private boolean isMonitorMidrollAds;
    /**
     * Created lazily in createConvivaSession and set to null by releasePlayerStateManager;
     * updateStats and setCustomParameters skip their work while it is null.
     */
    private PlayerStateManager m_playerStateManager = null;
    private ClientSettings m_clientSettings;
    private SystemFactory m_androidSystemFactory;
    private SystemSettings m_systemSettings;
    private SystemInterface m_androidSystemInterface;
    /**
     * Becomes true only after the Client has been built; deinitClient resets it so the next
     * setPlayable builds a new client.
     */
    private boolean m_initialized = false;
    private Client m_client = null;
    /**
     * Metadata of the current session, built in createConvivaSession and cleared with the state
     * manager; setCustomParameters and updateStats change it and push it through
     * updateContentMetadata.
     */
    private ContentMetadata m_cm;
    /**
     * -1 means no open session; cleanupConvivaSession puts it back to -1, and adStart and adEnd do
     * nothing while it is -1.
     */
    private int m_sessionKey = -1;
    /**
     * Set when setPlayable replays a saved playable and cleared by the first onContentPlay or
     * onContentResume; createConvivaSession reads it to decide whether to reattach a live stream.
     */
    private boolean awaitingResumeAfterBackground = false;
    /**
     * Set when the saved playable is replayed while an ad is showing, so adEnd attaches the player
     * once that ad ends and then clears it.
     */
    private boolean backgroundedDuringAds = false;
    /**
     * True from adStart until adEnd; while set, onContentStarting and the live restore path do not
     * attach the player.
     */
    private boolean isCurrentlyDisplayingAds = false;
    /**
     * Count of ad breaks in the current session: onAdBreakStart raises it before each adStart,
     * releasePlayerStateManager zeroes it, and savedPodIndex carries it across a trip to the
     * background.
     */
    private int podIndex;
    private boolean isChangingPIPMode;
    private WeakReference<Activity> activityRef;
    /**
     * Non-null only between the teardown in onPause and the replay in onResume; setPlayable treats
     * its presence as a restore.
     */
    private Playable savedPlayable;
    private String savedTokenizedVideoUrl;
    private Map<String, String> savedCustomParameters;
    private int savedPodIndex;
    private String tokenizedVideoUrl;
    /**
     * Default vendor and version attributes that setCustomParameters merges into every map it
     * receives.
     */
    private Map<String, String> customParameters;

    public ConvivaAnalyticsManager(Context context, String customerKey, String applicationName, String gatewayUrl) {
        appContext = context.getApplicationContext();
        this.customerKey = customerKey;
        this.applicationName = applicationName;
        this.gatewayUrl = gatewayUrl;
        // The field is filled before setCustomParameters runs because that method merges this
        // field into its argument; here the argument is the same map, so the merge adds nothing
        // new.
        customParameters = new HashMap<>();
        customParameters.put("playerVendor", PlayerManager.getVendorName());
        customParameters.put("playerVersion", PlayerManager.getVersionName());
        setCustomParameters(customParameters);
    }

    /**
     * A weak reference keeps the Activity collectable; onPause reads it to tell real backgrounding
     * from a configuration change.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sets the tokenized URL of the currently playing content and adds it to the custom parameters.
     *
     * @param tokenizedVideoUrl video URL of the currently playing content.
     */
    public void setTokenizedVideoUrl(String tokenizedVideoUrl) {
        // The URL is also kept in a field because setPlayable compares incoming URLs against it to
        // avoid starting a second session.
        this.tokenizedVideoUrl = tokenizedVideoUrl;
        Map<String, String> customParams = getCustomParameters();
        customParams.put("tokenizedUrl", tokenizedVideoUrl);
        setCustomParameters(customParams);
    }

    /**
     * Sets custom attributes that are sent to Conviva along with the content metadata.
     * The player vendor and version attributes are always added.
     *
     * @param custom custom attributes to be sent to Conviva with every call.
     */
    @Override
    public void setCustomParameters(Map<String, String> custom) {
        // A null map is ignored, so the previously set parameters stay in place.
        if (custom == null) return;
        // putAll overwrites, so a caller value for playerVendor or playerVersion is replaced by
        // the default.
        custom.putAll(customParameters);
        super.setCustomParameters(custom);
        // The update reaches Conviva only while a session's state manager and metadata exist;
        // otherwise createConvivaSession picks the parameters up later through
        // getCustomParameters.
        if (m_playerStateManager != null) {
            if (m_cm != null) {
                m_cm.custom = custom;
                try {
                    m_playerStateManager.updateContentMetadata(m_cm);
                } catch (ConvivaException e) {
                    Logger.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Monitor/Measure Mid-Roll ads from Conviva
     *
     * @param flag true if Mid-Roll ads should be monitored
     */
    public void setMonitorMidrollAds(boolean flag) {
        this.isMonitorMidrollAds = flag;
    }

    /**
     * Indicate if Mid-Roll ads should be monitored/measured from Conviva
     *
     * @return true Mid-Roll ads is measured; false otherwise
     */
    public boolean isMonitorMidrollAds() {
        return this.isMonitorMidrollAds;
    }

    /**
     * @return asset name reported to Conviva for the content.
     */
    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public AnalyticsManager.VideoMode getStreamType() {
        return streamType;
    }

    public void setStreamType(AnalyticsManager.VideoMode streamType) {
        this.streamType = streamType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    /**
     * The version of the player we are using for video playback.
     *
     * @param playerVersion version of the player we are using for video playback.
     */
    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getPlayerType() {
        return playerType;
    }

    /**
     * Identifies the player library that is loaded.
     *
     * @param playerType video library used to play the content (e.g. ExoPlayer, IMAGinePlayer)
     */
    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getDefaultResource() {
        return defaultResource;
    }

    /**
     * Identifies the default resource used for playing the content.
     *
     * @param defaultResource network location for the asset
     */
    public void setDefaultResource(String defaultResource) {
        this.defaultResource = defaultResource;
    }

    /**
     * Marks that the player is switching Picture-in-Picture mode, so the next content start
     * does not attach the player to the session again.
     *
     * @param flag true if Picture-in-Picture mode is changing
     */
    public void setChangingPIPMode(boolean flag) {
        this.isChangingPIPMode = flag;
    }

    /**
     * Collects every missing attribute before throwing, so one IllegalStateException names them
     * all, e.g. "viewerId, playerType not set."; defaultResource is not required.
     */
    private void checkParameters() {
        //List of required attributes in order to send data to Conviva
        List<String> missingAttributes = new ArrayList<>();
        if (assetName == null) {
            missingAttributes.add("assetName");
        }
        if (viewerId == null) {
            missingAttributes.add("viewerId");
        }
        if (streamType == null) {
            missingAttributes.add("streamType");
        }
        if (playerVersion == null) {
            missingAttributes.add("playerVersion");
        }
        if (playerType == null) {
            missingAttributes.add("playerType");
        }

        if (missingAttributes.size() > 0) {
            throw new IllegalStateException(TextUtils.join(", ", missingAttributes) + " not set.");
        }
    }

    /**
     * Runs once thanks to m_initialized; any exception is logged and swallowed, leaving
     * m_initialized false so createConvivaSession bails out and a later setPlayable tries again.
     */
    private void initialize() {
        try {
            if (!m_initialized) {
                //Create AndroidSystemInterface class
                m_androidSystemInterface = AndroidSystemInterfaceFactory.build(appContext);
                //Creating the system settings
                m_systemSettings = new SystemSettings();
                //Change the Log Level of SystemSettings
                m_systemSettings.logLevel = Logger.isLoggingEnabled() ? SystemSettings.LogLevel.DEBUG : SystemSettings.LogLevel.ERROR;
                //Do not allow the Conviva library to forward uncaught exceptions to Conviva server
                m_systemSettings.allowUncaughtExceptions = false;

                //Creating Android System Factory
                m_androidSystemFactory = new com.conviva.api.SystemFactory(m_androidSystemInterface, m_systemSettings);

                //Initialize client settings with the customer key
                m_clientSettings = new ClientSettings(customerKey);
                m_clientSettings.heartbeatInterval = 5;

                //Set gateway url if specified
                if (!TextUtils.isEmpty(gatewayUrl)) {
                    // A null or empty gateway URL leaves the library's own gateway in place.
                    m_clientSettings.gatewayUrl = gatewayUrl;
                }

                //Creating Conviva client
                m_client = new Client(m_clientSettings, m_androidSystemFactory);
                m_initialized = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Closes any previous session before opening a new one, so at most one session key is live;
     * duration 0 and encodedFrameRate -1 stand until updateStats supplies values.
     */
    private void createConvivaSession() {
        Logger.d(TAG, "createConvivaSession");
        if (!m_initialized || m_client == null) {
            Logger.e(TAG, "Unable to create session since client not initialized");
            return;
        }
        if (null == this.m_playerStateManager) {
            // Create a PlayerStateManager and initialize it with a player version
            this.m_playerStateManager = new PlayerStateManager(m_androidSystemFactory);
            Logger.d(TAG, String.format("player %s %s", playerType, playerVersion));
            m_playerStateManager.setPlayerVersion(playerVersion);
            m_playerStateManager.setPlayerType(playerType);
        }
        try {
            if (m_sessionKey != -1) {
                cleanupConvivaSession();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Unable to cleanup session: " + e.toString());
        }

        try {
            m_cm = new ContentMetadata();
            m_cm.assetName = assetName;
            m_cm.defaultResource = defaultResource;
            m_cm.viewerId = viewerId;
            m_cm.applicationName = applicationName;

            // Any mode other than live, including null, is reported as VOD.
            m_cm.streamType = streamType == VideoMode.live ? ContentMetadata.StreamType.LIVE : ContentMetadata.StreamType.VOD;
            m_cm.custom = getCustomParameters();
            // Taken from the superclass playable, which setPlayable stores before calling here, so
            // the new session gets the new URL.
            m_cm.streamUrl = getVideoUrl();
            m_cm.duration = 0;
            m_cm.encodedFrameRate = -1;

            // If createSession throws, m_sessionKey stays -1 from the cleanup above, so ad events
            // for this playable are skipped.
            m_sessionKey = m_client.createSession(m_cm);

            //Reattach the player when a live stream resumes after being backgrounded outside of ads
            if (this.savedPlayable != null && awaitingResumeAfterBackground && streamType == VideoMode.live && !isCurrentlyDisplayingAds) {
                m_client.attachPlayer(m_sessionKey, m_playerStateManager);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to create session");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no playable is set, which the comparisons in setPlayable rely on.
     */
    private String getVideoUrl() {
        return this.getPlayable() == null ? null : this.getPlayable().getUrl();
    }

    /**
     * The key is reset to -1 even when cleanupSession throws, so a failed cleanup never blocks the
     * next session.
     */
    private void cleanupConvivaSession() {
        Logger.d(TAG, "cleanupConvivaSession");
        if (!m_initialized || m_client == null) {
            Logger.d(TAG, "Unable to clean session since client not initialized");
            return;
        }
        if (m_sessionKey != -1) {
            Logger.d(TAG, "cleanup session: " + m_sessionKey);
            try {
                m_client.cleanupSession(m_sessionKey);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to cleanup");
                e.printStackTrace();
            }
            m_sessionKey = -1;
        }
    }

    /**
     * Also clears the metadata and pod index because both belong to the session being replaced;
     * with m_cm null, setCustomParameters stops pushing updates.
     */
    private void releasePlayerStateManager() {
        Logger.d(TAG, "releasePlayerStateManager");
        try {
            if (this.m_playerStateManager != null) {
                m_playerStateManager.release();
                m_playerStateManager = null;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to release mPlayerStateManager");
        }
        //Clear content metadata
        m_cm = null;
        //Reset pod index
        this.podIndex = 0;
    }

    /**
     * Releases the system factory before the client and clears both references, so initialize
     * builds everything again on the next setPlayable.
     */
    private void deinitClient() {
        Logger.d(TAG, "deinitClient");
        if (!m_initialized) return;
        if (m_client == null) {
            Logger.d(TAG, "Unable to deinit since client has not been initialized");
            return;
        }

        if (m_androidSystemFactory != null) {
            m_androidSystemFactory.release();
        }

        try {
            m_client.release();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        m_androidSystemFactory = null;
        m_client = null;
        m_initialized = false;
    }

    /**
     * With no state manager the call throws and the catch logs it, so state changes that arrive
     * after teardown are dropped.
     */
    private void setPlayerState(PlayerStateManager.PlayerState playerState) {
        Logger.d(TAG, "setPlayerState " + playerState.toString());
        try {
            m_playerStateManager.setPlayerState(playerState);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Prefixes the message with the application name, e.g. "MyApp: decoder failed", and marks the
     * player STOPPED after reporting, even when reporting failed; nothing happens when the client
     * is not initialized.
     */
    private void reportError(String msg, boolean isFatal) {
        Logger.d(TAG, "reportError");
        if (!m_initialized || m_client == null) {
            Logger.e(TAG, "Unable to report error since client not initialized");
            return;
        }
        // report error to session
        Client.ErrorSeverity severity = isFatal ? Client.ErrorSeverity.FATAL : Client.ErrorSeverity.WARNING;
        try {
            m_client.reportError(m_sessionKey, applicationName + ": " + msg, severity);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to report error");
            e.printStackTrace();
        }

        this.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
    }

    /**
     * podDuration is whole seconds rounded, e.g. 29.6 gives "30"; any ad type other than preroll
     * is labelled "Mid-roll"; an ad break index of 0 is sent as "1".
     */
    private Map<String, Object> buildCustomAdEventAttributes(AdInfo adInfo) {
        Map<String, Object> adEventAttributesMap = new HashMap<String, Object>();
        adEventAttributesMap.put("podDuration", Long.toString(Math.round(adInfo.getTotalDurationSeconds())));
        adEventAttributesMap.put("podPosition",
                adInfo.getAdType() == AdInfo.AdType.preroll ? "Pre-roll" : "Mid-roll");
        adEventAttributesMap.put("podIndex", Integer.toString(podIndex));
        adEventAttributesMap.put("absoluteIndex",
                adInfo.getAdBreakIndex() != 0 ? Integer.toString(adInfo.getAdBreakIndex()) : "1");

        return adEventAttributesMap;
    }

    /**
     * The ad flag is set before the client checks, so the player stays unattached even when
     * nothing can be reported; the PodStart event is always sent when a session exists.
     */
    private void adStart(AdInfo adInfo) {
        Logger.d(TAG, "adStart");
        isCurrentlyDisplayingAds = true;

        if (!m_initialized || m_client == null) {
            Logger.e(TAG, "Unable to start Ad since client not initialized");
            return;
        }
        if (m_sessionKey == -1) {
            Logger.e(TAG, "adStart() requires a session");
            return;
        }
        try {
            m_client.sendCustomEvent(m_sessionKey, "Conviva.PodStart", buildCustomAdEventAttributes(adInfo));

            // Preroll and other non-midroll ads always open a Conviva ad; midroll ads do so only
            // when setMonitorMidrollAds(true) was called.
            if ((isMonitorMidrollAds && adInfo != null && adInfo.getAdType() == AdInfo.AdType.midroll) ||
                    adInfo.getAdType() != AdInfo.AdType.midroll) {
                m_client.adStart(m_sessionKey, Client.AdStream.SEPARATE, Client.AdPlayer.SEPARATE,
                        adInfo.getAdType() == AdInfo.AdType.preroll ? Client.AdPosition.PREROLL : Client.AdPosition.MIDROLL);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to start Ad");
            e.printStackTrace();
        }
    }

    /**
     * Uses the same filter as adStart so every Conviva adStart gets a matching adEnd; PodEnd
     * carries the same podIndex as its PodStart because only onAdBreakStart raises it.
     */
    private void adEnd(AdInfo adInfo) {
        Logger.d(TAG, "adEnd");
        if (!m_initialized || m_client == null) {
            Logger.e(TAG, "Unable to stop Ad since client not initialized");
            return;
        }
        if (m_sessionKey == -1) {
            Logger.e(TAG, "adEnd() requires a session");
            return;
        }
        try {
            if ((isMonitorMidrollAds && adInfo != null && adInfo.getAdType() == AdInfo.AdType.midroll) ||
                    adInfo.getAdType() != AdInfo.AdType.midroll) {
                m_client.adEnd(m_sessionKey);
            }
            //Reattach the player if the app was backgrounded while ads were displayed
            if (isCurrentlyDisplayingAds && backgroundedDuringAds) {
                m_client.attachPlayer(m_sessionKey, m_playerStateManager);
                backgroundedDuringAds = false;
            }
            // This reset is reached only when a session exists; the early returns above leave the
            // ad flag set.
            isCurrentlyDisplayingAds = false;
            m_client.sendCustomEvent(m_sessionKey, "Conviva.PodEnd", buildCustomAdEventAttributes(adInfo));
        } catch (Exception e) {
            Logger.e(TAG, "Failed to end Ad");
            e.printStackTrace();
        }
    }

    /**
     * Bitrate is converted from bits to kilobits by integer division, e.g. 2,500,500 becomes 2500,
     * and sent only when it changes; the metadata is pushed on every call.
     */
    private void updateStats(PlaybackStats stats) {
        if (this.m_playerStateManager == null) return;
        try {
            int newBitrate = stats.getCurrentBitrate() / 1000;
            if (this.m_playerStateManager.getBitrateKbps() != newBitrate) {
                Logger.d(TAG, "updateStats bitrate: " + Integer.toString(newBitrate));
                this.m_playerStateManager.setBitrateKbps(newBitrate);
            }
        } catch (ConvivaException e) {
            Logger.e(TAG, e.toString());
        }

        // update content metadata parameters like duration and encoded fps
        // duration
        if (stats.getContentDurationSeconds() > 0 &&
                stats.getContentDurationSeconds() != this.m_playerStateManager.getDuration()) {
            Logger.d(TAG, "updateStats duration: " + Double.toString(stats.getContentDurationSeconds()));
            this.m_cm.duration = (int) stats.getContentDurationSeconds();
        }

        //encoded frame rate
        if (this.m_playerStateManager.getEncodedFrameRate() != (int) stats.getCurrentFps()) {
            Logger.d(TAG, "updateStats fps: " + Integer.toString((int) stats.getCurrentFps()));
            this.m_cm.encodedFrameRate = (int) stats.getCurrentFps();
            this.m_playerStateManager.setRenderedFrameRate((int) stats.getCurrentFps());
        }

        // update content metadata
        try {
            this.m_playerStateManager.updateContentMetadata(this.m_cm);
        } catch (ConvivaException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * STOPPED is sent before the manager is released because setPlayerState needs it; the session
     * is closed last.
     */
    private void cleanPlayable() {
        super.setPlayable(null);
        Logger.d(TAG, "setVideoUrl null");
        this.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
        this.releasePlayerStateManager();
        this.cleanupConvivaSession();
    }

    /**
     * A repeat of the current URL, or the stored tokenized URL while something is already playing,
     * returns early and keeps the current session.
     */
    @Override
    public void setPlayable(Playable playable) {
        //Don't cleanup or initialize/create session if it's the same Playable item
        if ((getVideoUrl() != null && getVideoUrl().equals(playable == null ? null : playable.getUrl()))) {
            return;
        }
        //don't reinitialize or create session for same VOD stream
        if (tokenizedVideoUrl != null && getVideoUrl() != null && tokenizedVideoUrl.equals(playable == null ? null : playable.getUrl())) {
            return;
        }
        // The new playable is stored before the session is built so getVideoUrl returns its URL
        // for the stream metadata.
        super.setPlayable(playable);
        // A restore skips checkParameters, which otherwise runs even for a null playable and can
        // throw.
        if (this.savedPlayable != null) {
            awaitingResumeAfterBackground = true;
            if (isCurrentlyDisplayingAds) {
                backgroundedDuringAds = true;
            }
        } else {
            //validate parameters we need to create a good session
            checkParameters();
        }
        // A null playable only clears the stored playable; the open session remains until
        // cleanPlayable runs. UNKNOWN goes to the old manager just before it is released.
        if (playable != null) {
            initialize();
            setPlayerState(PlayerStateManager.PlayerState.UNKNOWN);
            releasePlayerStateManager();
            // Creating Conviva content session
            createConvivaSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //Save playable so we can reattach the player
        if (this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isChangingConfigurations()) {
            // The state is saved before onDestroy because cleanPlayable clears the playable and
            // releasePlayerStateManager zeroes the pod index.
            this.savedPlayable = this.getPlayable();
            this.savedCustomParameters = this.getCustomParameters();
            this.savedTokenizedVideoUrl = this.tokenizedVideoUrl;
            this.savedPodIndex = this.podIndex;
            onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //reinitialize conviva on activity resume
        if (this.savedPlayable != null) {
            this.setPlayable(this.savedPlayable);
            this.setCustomParameters(this.savedCustomParameters);
            this.setTokenizedVideoUrl(this.savedTokenizedVideoUrl);
            this.podIndex = this.savedPodIndex;

            // The saved state is cleared last so the restore happens once and later setPlayable
            // calls go back to the normal path.
            this.savedPlayable = null;
            this.savedCustomParameters = null;
            this.savedTokenizedVideoUrl = null;
            this.savedPodIndex = 0;
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // The session is closed before the client is released, since cleanup needs the client.
        this.cleanPlayable();
        this.deinitClient();
    }

    // ---------- Analytics ------------ //
    @Override
    public void onContentStarting(PlaybackStats stats) {
        try {
            // Skipped during a Picture-in-Picture switch, where the player is already attached,
            // and during ads, where adEnd handles attaching.
            if (m_sessionKey != -1 && this.m_playerStateManager != null && !this.isChangingPIPMode && !isCurrentlyDisplayingAds) {
                m_client.attachPlayer(m_sessionKey, this.m_playerStateManager); // attach player to session
            }
            // Reset on every call so the Picture-in-Picture flag affects only one content start.
            this.isChangingPIPMode = false;
        } catch (ConvivaException e) {
            Logger.e(TAG, "Failed to attach player");
            e.printStackTrace();
        }
    }

    @Override
    public void onAdBreakEnd(PlaybackStats stats, AdInfo adInfo) {
        this.adEnd(adInfo);
    }

    @Override
    public void onAdBreakStart(PlaybackStats stats, AdInfo adInfo) {
        // Raised before adStart, so the first break of a session reports podIndex 1.
        this.podIndex++;
        this.adStart(adInfo);
    }

    @Override
    public void onBufferComplete(PlaybackStats stats) {
        this.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
    }

    @Override
    public void onBufferStart(PlaybackStats stats) {
        this.setPlayerState(PlayerStateManager.PlayerState.BUFFERING);
    }

    @Override
    public void onContentComplete(PlaybackStats stats) {
        this.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
    }

    @Override
    public void onContentPause(PlaybackStats stats) {
        this.setPlayerState(PlayerStateManager.PlayerState.PAUSED);
    }

    @Override
    public void onContentPlay(PlaybackStats stats) {
        // After the first play the session is no longer treated as a restore.
        if (awaitingResumeAfterBackground) {
            awaitingResumeAfterBackground = false;
        }
        this.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
    }

    @Override
    public void onContentProgress(PlaybackStats stats) {
        Logger.d(TAG, String.format(Locale.US, "prepare time: %d", stats.getPrepareTimeMillis()));
        this.updateStats(stats);
    }

    @Override
    public void onContentResume(PlaybackStats stats) {
        if (awaitingResumeAfterBackground) {
            awaitingResumeAfterBackground = false;
        }
        //Don't reset player state to PLAYING while a saved playable is still pending
        if (this.savedPlayable == null) {
            this.setPlayerState(PlayerStateManager.PlayerState.PLAYING);
        }
    }

    @Override
    public void onContentSeek(PlaybackStats stats, long fromPosition, long toPosition) {
        try {
            // Only the target position is reported, cast to int; a null manager throws and is
            // logged.
            this.m_playerStateManager.setPlayerSeekStart((int) toPosition); // seek start position
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onContentStop(PlaybackStats stats) {
        this.setPlayerState(PlayerStateManager.PlayerState.STOPPED);
    }

    @Override
    public void onError(PlaybackStats stats, PlayerError error) {
        // Every player error is reported as fatal, so the player is marked STOPPED.
        this.reportError(error.getMessage(), true);
    }
}
