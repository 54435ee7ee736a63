package com.yospace.admanagement;

import android.text.TextUtils;
import android.util.Log;

import com.yospace.admanagement.internal.AnalyticPayload;
import com.yospace.admanagement.internal.JSONParser;
import com.yospace.admanagement.net.HttpResponse;
import com.yospace.admanagement.util.YoLog;

import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * <b>Session</b> represents a Session with the YOSPACE analytics service. After a Session has been obtained the Session
 * may be used to feed real time updates of the playback state to the YOSPACE analytics service. The real time updates
 * are achieved by the methods onPlaybackStart, onPlayerEvent, onPlayheadUpdate etc.
 * These methods should be called by the video player in response to player events. <br/>
 */
public abstract class Session implements PlaybackEventHandler, PlaybackPolicy, AnalyticBroker {
    public static final int INVALID_WINDOW = -1;
    /**
     * Event categories that can be excluded from suppression.
     */
    public static final int BREAK_EVENTS = 1;
    /**
     * Categories are bit flags. BREAK_EVENTS | TIMELINE_EVENTS gives 3, which excludes both.
     */
    public static final int TIMELINE_EVENTS = 2;
    /**
     * Session error codes.
     */
    public static final int CONNECTION_ERROR = -1;
    public static final int CONNECTION_TIMEOUT = -2;
    public static final int MALFORMED_URL = -3;

    public static final int NO_DVRLIVE = -11;
    public static final int PROXY_ERROR = -12;

    public static final int UNKNOWN_FORMAT = -20;
    public static final int FALLBACK_URL = -21;

    /**
     * Enumeration to describe session playback mode. All sessions outside the Default case represent an analytics session
     * linked to a known playback environment.
     */
    public enum PlaybackMode {
        /**
         * No corresponding playback environment.
         */
        NONE,
        /**
         * An analytics session related to a pure live playback environment.
         */
        LIVE,
        /**
         * An analytics session related to a DVR playback environment.
         */
        DVRLIVE,
        /**
         * An analytics session related to an analytics session for a VOD case.
         */
        VOD
    }

    /**
     * Enumeration to describe session completion state.
     */
    public enum SessionResult {
        /**
         * Initial state of an analytics session.
         */
        NOT_INITIALISED,
        /**
         * State describing a correctly initialised analytics session.
         */
        INITIALISED,
        /**
         * State describing a failed initialisation of an analytics session. Usually this is due to a failed connection to the analytics
         * service or a failed response from the analytics service.
         */
        FAILED,
        /**
         * State describing a session with no further analytics session interaction. The app handling of the playback
         * of this stream should be no different to a correctly initialised session.
         */
        NO_ANALYTICS,
        /**
         * State describing a valid analytics session which has expired. If a session
         * reaches this state, the session is no longer valid and a new session should be created.
         */
        SESSION_TIMEOUT

    }

    /**
     * One static single-thread executor is shared by all sessions, so tasks submitted to it run
     * one at a time, in submission order.
     */
    final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final SessionProperties mSessionProperties;
    /**
     * Each list call is locked individually. getAdBreaks hands out live views of these lists, so
     * callers see later additions and removals.
     */
    final List<AdBreak> mLinearAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    final List<AdBreak> mNonLinearAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    final List<AdBreak> mDisplayAdBreaks = Collections.synchronizedList(new ArrayList<AdBreak>());
    private AdBreak mCurrentAdBreak;
    private Advert mCurrentAdvert;
    private ReportsManager mReportsManager;
    private String mPlaybackUrl;
    private String mAnalyticsUrl;
    private boolean mPlaybackBuffering = false;
    private boolean mPlaying = false;
    private String mIdentifier = "";
    private AnalyticPayload mLastAnalyticUpdate = null;
    private long mPlayhead = 0;
    private long mLastPlayed = 0;
    /**
     * 0 means no trace yet, so the first update is always traced.
     */
    private long mLastTraced = 0; //sdk playhead value last trace reported
    private SessionResult mSessionResult = SessionResult.NOT_INITIALISED;
    private int mResultCode = 0;
    PlaybackPolicyHandler mPolicyHandler = null;
    /**
     * In milliseconds. It also caps the consecutive break tolerance used when normalising break
     * starts.
     */
    private int mTargetDuration = 11000; //11 secs

    public static class SessionProperties {

        private int mRequestTimeout = 5000;
        private int mResourceTimeout = 5000;
        private String mUserAgent = "";
        private String mProxyUserAgent = "";
        private boolean mKeepProxyAlive = false;
        private boolean mPrefetchResources = false;
        private boolean mFireHistoricalBeacons = true;
        private boolean mApplyEncryptedTracking = false;
        private int mEventCategories = 0;
        private int mConsecutiveBreakTolerance = 0;
        /**
         * Every new SessionProperties gets a fresh random token. The copy constructor shares it,
         * so a session's token equals that of the properties it was given.
         */
        private UUID mToken = UUID.randomUUID();
        /**
         * Header names are case-insensitive keys, so "Accept" and "accept" collapse into one
         * entry, and the later value wins.
         */
        private final Map<String, String> mCustomHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public SessionProperties() {
        }

        /**
         * A null source leaves every field at its default. Headers are copied into this object's
         * own map.
         */
        protected SessionProperties(SessionProperties props) {
            if (props != null) {
                mRequestTimeout = props.mRequestTimeout;
                mResourceTimeout = props.mResourceTimeout;
                mUserAgent = props.mUserAgent;
                mProxyUserAgent = props.mProxyUserAgent;
                mKeepProxyAlive = props.mKeepProxyAlive;
                mPrefetchResources = props.mPrefetchResources;
                mFireHistoricalBeacons = props.mFireHistoricalBeacons;
                mApplyEncryptedTracking = props.mApplyEncryptedTracking;
                mEventCategories = props.mEventCategories;
                mConsecutiveBreakTolerance = props.mConsecutiveBreakTolerance;
                mToken = props.mToken;
                mCustomHeaders.putAll(props.mCustomHeaders);
            }
        }

        /**
         * Configures if linear resources should be pre-fetched, the default is false.
         **/
        public void setPrefetchResources(boolean prefetch) {
            mPrefetchResources = prefetch;
        }

        /**
         * Sets if historical beacons should be fired as soon as the SDK becomes aware of them,
         * a beacon is historical if it has fired before an AdBreak was reported.
         * If this property is set to false, historical beacons will instead be reported when an AdBreak containing them starts.
         * The default is true.
         **/
        public void setFireHistoricalBeacons(boolean fire) {
            mFireHistoricalBeacons = fire;
        }

        /**
         * Sets if tracking URLs should be decyphered when available. Default is false.
         **/
        public void setApplyEncryptedTracking(boolean val) {
            mApplyEncryptedTracking = val;
        }

        /**
         * Sets consecutive ad break tolerance for bumper adverts. The distance between two breaks, less than which they should
         * be combined and considered to be a single break. Default is 0.
         **/
        public void setConsecutiveBreakTolerance(int consecutiveBreakTolerance) { mConsecutiveBreakTolerance = consecutiveBreakTolerance; }

        /**
         * Configures the timeout to use on requests to the analytics and proxy servers.
         * If not set, timeout defaults to 5000 milliseconds.
         */
        public void setRequestTimeout(int requestTimeout) {
            mRequestTimeout = requestTimeout;
        }

        /**
         * Configures the timeout to use on requests for external assets.
         * If not set, timeout defaults to 5000 milliseconds.
         */
        public void setResourceTimeout(int resourceTimeout) {
            mResourceTimeout = resourceTimeout;
        }

        /**
         * Configures the userAgent value provided to analytics and proxy servers.
         * If provided, this value takes precedence over the default useragent <br>
         * If not set, the default value is an empty string.
         */
        public void setUserAgent(String userAgent) {
            mUserAgent = userAgent;
        }

        /**
         * Configures the userAgent value provided to the proxy.
         * If provided, this value will be used by the proxy for all requests made to the manifest
         * urls. The default is an empty string
         */
        public void setProxyUserAgent(String proxyUserAgent) {
            mProxyUserAgent = proxyUserAgent;
        }

        /**
         * Provides control over the Proxy session that will be used, to specify whether it is kept alive between app restarts or not.
         * The default is false.
         */
        public void setKeepProxyAlive(boolean keepAlive) {
            mKeepProxyAlive = keepAlive;
        }

        /**
         * Configures the event categories to exclude from automatic beacon suppression. The value provided provides this
         * through the use of logical OR to combine values and exclude all with the bitmask 3. The constants BREAK_EVENTS and
         * TIMELINE_EVENTS can be used to provide a logical value.
         * If not provided, a value of 0 is assumed. Example:<br>
         * <pre style="margin-left: 2em">
         *     int exclude = BREAK_EVENTS | TIMELINE_EVENTS;
         * </pre>
         */
        public void excludeFromSuppression(int categories) {
            mEventCategories = categories;
        }

        /**
         * Configures the authentication token for session identification. This is a random UUID that is generated by the SDK during SessionProperties
         * initialisation, and can be replaced by a one provided by the user app using this method.
         * If not provided, a random UUID will be assumed.
         */
        public void setToken(UUID token) {
            mToken = token;
        }

        /**
         * Configures any custom HTTP headers that should be included with requests.
         *
         * @param customHeaders Set of headers that should be sent with the request,
         *                      along with any headers otherwise required by the SDK.
         */
        public void setCustomHttpHeaders(final Map<String, String> customHeaders) {
            // Replaces rather than merges: all earlier custom headers are dropped first.
            mCustomHeaders.clear();
            mCustomHeaders.putAll(customHeaders);
        }

        /**
         * Sets the debug flags for the SDK
         *
         * @param flags YoLog constants or'd together
         */
        public static void setDebugFlags(int flags) {
            // Debug flags are static, so setting them affects every session in the process.
            YoLog.setDebugFlags(flags);
        }

        public static int getDebugFlags() {
            return YoLog.getDebugFlags();
        }

        public boolean getPrefetchResources() {
            return mPrefetchResources;
        }

        public boolean getFireHistoricalBeacons() {
            return mFireHistoricalBeacons;
        }

        public boolean getApplyEncryptedTracking() {
            return mApplyEncryptedTracking;
        }

        public int getConsecutiveBreakTolerance() { return mConsecutiveBreakTolerance; }

        public int getRequestTimeout() {
            return mRequestTimeout;
        }

        public int getResourceTimeout() {
            return mResourceTimeout;
        }

        public String getUserAgent() {
            return mUserAgent;
        }

        public String getProxyUserAgent() {
            return mProxyUserAgent;
        }

        public boolean getKeepProxyAlive() {
            return mKeepProxyAlive;
        }

        public int getExcludedCategories() {
            return mEventCategories;
        }

        public UUID getToken() {
            return mToken;
        }

        /**
         * Returns the live map, so changes made through it alter these properties directly.
         */
        public Map<String, String> getCustomHttpHeaders() { return mCustomHeaders; }

    }

    /**
     * Session constructor.
     *
     * @param properties Property object to set additional parameters for the Session, use null for defaults
     */
    Session(SessionProperties properties) {
        Log.d(Constant.getLogTag(), "Yospace AdManagement SDK for Android v3.5.1");
        // The session keeps its own copy, so later setter calls on the caller's properties object
        // do not reach this session. Passing null yields all defaults.
        mSessionProperties = new SessionProperties(properties);
        mReportsManager = new ReportsManager(mSessionProperties);
    }

    /**
     * Retrieves the analytic url for POSTing analytic payloads
     *
     */
    String getAnalyticsUrl() {
        return mAnalyticsUrl;
    }

    /**
     * Retrieves the most recent analytic update
     *
     */
    AnalyticPayload getLastAnalyticUpdate() {
        return mLastAnalyticUpdate;
    }

    /**
     * Retrieve timestamp of the current playhead.
     */
    long getPlayhead() {return mPlayhead; }

    /**
     * Retrieve timestamp of previously reported playhead.
     */
    long getLastPlayed() {return mLastPlayed; }

    /**
     * Retrieves the ReportsManager belonging to the session.
     */
    ReportsManager getReportsManager() { return mReportsManager; }

    /**
     * Set the URL for analytics
     *
     */
    void setAnalyticsUrl(final String analyticsUrl) {
        mAnalyticsUrl = analyticsUrl;
    }

    /**
     * Set the porvided value as the last analytic update received
     *
     */
    void setLastAnalyticUpdate(final AnalyticPayload analyticPayload) {
        mLastAnalyticUpdate = analyticPayload;
    }

    /**
     * Sets the current ad break.
     */
    synchronized void setCurrentAdBreak(final AdBreak adBreak) {
        mCurrentAdBreak = adBreak;
    }

    /**
     * Sets the current advert.
     */
    synchronized void setCurrentAdvert(final Advert advert) {
        mCurrentAdvert = advert;
    }

    /**
     * Set the provided result code
     *
     */
    void setResultCode(final int code) {
        mResultCode = code;
    }

    /**
     * Set the URL to be used for playback
     *
     */
    void setPlaybackUrl(final String playbackUrl) {
        mPlaybackUrl = playbackUrl;
    }

    /**
     * Sets the application provided ID
     */
    void setIdentifier(final String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Sets the playhead position.
     */
    void setPlayhead(final long playhead) {
        mPlayhead = playhead;
    }

    /**
     * Sets the session result
     *
     */
    void setState(final SessionResult sessionResult) {
        mSessionResult = sessionResult;
    }

    /**
     * Checks if the playback is buffering
     *
     */
    boolean isPlaybackBuffering() {
        return mPlaybackBuffering;
    }

    /**
     * Checks if the session is playing
     *
     */
    boolean isNotPlaying() {
        return !mPlaying;
    }

    /**
     * Returns the target duration
     */
    int getTargetDuration() {
        return mTargetDuration;
    }

    /**
     * Sets the target duration
     */
    void setTargetDuration(final int targetDuration) {
        mTargetDuration = targetDuration;
    }

    /**
     * Completes the session with the provided status and result
     * @param sessionResult Represents the session result
     * @param resultCode Represents the immediate result code to apply
     */
    void completeWithStatus(final SessionResult sessionResult, final int resultCode) {
        setState(sessionResult);
        setResultCode(resultCode);
        // Only a successful initialisation writes the sessionStart trace.
        if(sessionResult == SessionResult.INITIALISED) {
            YoLog.trace("sessionStart");
        }
    }

    void initialiseFromJsonResponse(final HttpResponse response) {
        try {
            // FALLBACK_URL is the result code on both paths. When a URL is parsed, the session
            // plays it with NO_ANALYTICS. Otherwise it is marked FAILED and the playback URL is
            // left as it was.
            setPlaybackUrl(JSONParser.parseUrl(new String(response.getContent(), StandardCharsets.UTF_8)).toString());
            completeWithStatus(SessionResult.NO_ANALYTICS, FALLBACK_URL);
        }catch (JSONException | MalformedURLException e){
            YoLog.e(Constant.getLogTag(), "Could not parse URL from JSON", e);
            completeWithStatus(SessionResult.FAILED, Session.FALLBACK_URL);
        }
    }

    /**
     * Returns the relevant response error code if it exists, otherwise the status code
     */
    static int getResponseErrorStatus(final HttpResponse response){
        int code;
        // An error code of 0 means none was set, and the HTTP status is returned instead.
        if((code = response.getErrorCode().getValue()) == 0){
            code = response.getStatus();
        }
        return code;
    }

    /**
     * Allows arbitrary AnalyticEventListener's to be attached to the session so that any and all instances
     * will be informed when an analytic event is generated.
     * <br>
     * A single listener can attach to multiple sessions if required.
     *
     * @param observer Listener affected by the current session.
     */
    public void addAnalyticObserver(final AnalyticEventObserver observer) {
        if (observer != null) {
            mReportsManager.addAnalyticObserver(observer);
        } else {
            YoLog.e(Constant.getLogTag(), "addAnalyticObserver: observer was null");
        }
    }

    /**
     * Method to return the current ad breaks for the session. As the session is updated by player events, for example
     * when a linear asset fails to load and falls back to a different asset, the objects returned by getAdBreaks may be updated.
     *
     * @param type Selects which breaks AdBreak.BreakType.LINEAR, AdBreak.BreakType.NONLINEAR, AdBreak.BreakType.DISPLAY
     */
    public List<AdBreak> getAdBreaks(final AdBreak.BreakType type) {
        AdBreak.BreakType bt = type;
        List<AdBreak> adBreaks;

        // A null type throws from the switch, and the default branch returns an empty immutable
        // list.
        switch (bt) {
            case LINEAR:
                // An unmodifiable view, not a copy: callers cannot change the list, but it keeps
                // reflecting session updates.
                adBreaks = Collections.unmodifiableList(this.mLinearAdBreaks);
                break;
            case NONLINEAR:
                adBreaks = Collections.unmodifiableList(this.mNonLinearAdBreaks);
                break;
            case DISPLAY:
                adBreaks = Collections.unmodifiableList(this.mDisplayAdBreaks);
                break;
            default:
                adBreaks = Collections.emptyList();
        }

        return adBreaks;
    }

    /**
     * Removes the specified Ad Break.
     *
     * @param adBreak Non linear Ad Break.
     */
    public void removeNonLinearAdBreak(AdBreak adBreak) {
        // A non-linear break may sit in either list, so it is removed from both. Removing a break
        // that is absent does nothing.
        mNonLinearAdBreaks.remove(adBreak);
        mDisplayAdBreaks.remove(adBreak);
    }

    /**
     * Removes all Non Linear Ad Breaks.
     */
    public void removeAllNonLinearAdBreaks() {
        mNonLinearAdBreaks.clear();
        mDisplayAdBreaks.clear();
    }


    /**
     * Gets the current ad break for the session. If there is no ad break corresponding to the current play position
     * this method will return null. As the session is updated by player events, for example
     * when a linear asset fails to load and falls back to a different asset, the the object returned by getCurrentAdBreak may be updated.
     *
     * @return AdBreak AdBreak which is current.
     */
    public synchronized AdBreak getCurrentAdBreak() {
        return mCurrentAdBreak;
    }

    /**
     * Gets the current advert for the session. If there is no advert corresponding to the current play position
     * this method will return null. As the session is updated by player events, for example
     * when a linear asset fails to load and falls back to a different asset, the the object returned by getCurrentAdvert may be updated.
     *
     * @return Advert Advert which is current.
     */
    public synchronized Advert getCurrentAdvert() {
        return mCurrentAdvert;
    }

    /**
     * Retrieves the result code for the current session instance
     *
     * @return Result code for the current session instance
     */
    public int getResultCode() {
        return mResultCode;
    }

    /**
     * Returns the application provided identifier.
     *
     * @return Identifier The identifier, or an empty string if no identifier exists.
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Returns the playback URL corresponding to the asset a session relates to.
     *
     * @return playbackUrl Playback URL for the stream the session is applied to as a string. May be null if a playback URL has not been obtained
     */
    public String getPlaybackUrl() {
        return mPlaybackUrl;
    }

    /**
    * Returns the authentication token used to identify user sessions.
    *
    * @return UUID
    */
    public UUID getToken() {return mSessionProperties.mToken; }

    /**
     * Retrieves the SessionResult for the object.
     *
     * @return SessionResult lists possible session states
     */
    public SessionResult getSessionResult() {
        return mSessionResult;
    }

    /**
     * Remove a previously added instance of an AnalyticEventListener.
     *
     * @param observer Instance of a previously attached AnalyticEventListener implementation
     */
    public void removeAnalyticObserver(final AnalyticEventObserver observer) {
        mReportsManager.removeAnalyticObserver(observer);
    }

    /**
     * Set the playback policy handler to be used for this session. See PlaybackHandler for details.
     *
     * @param policyHandler Component implementing PlaybackHandler
     */
    public void setPlaybackPolicyHandler(PlaybackPolicyHandler policyHandler) {
        mPolicyHandler = policyHandler;
        // The new handler learns the playback mode at once. Passing null removes the policy, and
        // every can* query then allows the action.
        if (policyHandler != null) policyHandler.setPlaybackMode(getPlaybackMode());
    }


    /**
     * Called after you have finished with the session, closes off any connections and clears any state which needs to be cleared so that
     * the next user of the SDK works correctly.
     */
    public synchronized void shutdown() {
        // The order matters. Stopping first lets closeLinear fire while the reports manager is
        // still running. The manager is torn down next, and only then is the token removed from
        // the factory.
        YoLog.d(2, Constant.getLogTag(), "Session shutdown");

        //stop any beaconing
        onPlaybackStop();

        //tear down the reports manager and its callbacks
        mReportsManager.shutdown();

        //detach from the session list
        SessionFactory.shutdown(getToken());
        YoLog.trace("sessionEnd");
    }

    /**
     * Enables or disables suppression of beaconing; this can be used when the product shows
     * a log-in screen or the user opts out from tracking. Playback mechanism should not change
     * to avoid affecting other areas of the SDK; just no beaconing should be performed while
     * suppression is in place.<br/>
     *
     * @param doSuppress Suppress tracking of the session if set to true, otherwise unsuppression is triggered.
     */
    public void suppressAnalytics(final boolean doSuppress) {
        mReportsManager.suppressReports(doSuppress);

        // If un-suppression take place and currently in an Ad Break then fire breakstart beacon
        final AdBreak currentAdBreak = mCurrentAdBreak;
        if (!doSuppress && currentAdBreak != null) {
            final TrackingReport trackingReport = currentAdBreak.getTrackingReport("breakStart", true);
            getReportsManager().fireBeacon(trackingReport, new ReportsManager.ReportingParams(getPlayhead()));
        }

    }

    /**
     * Method to determine if analytics beaconing is suppressed by the current session.
     *
     * @return True if beaconing is currently suppressed.
     */
    public boolean analyticsSuppressed() {
        return mReportsManager.reportsSuppressed();
    }

    /**
     * Returns the playback mode of the session.
     */
    public abstract PlaybackMode getPlaybackMode();

    void signalTimelineTrackingEvents(final long playhead) {
        //Only fire on adverts!
        Advert currentAdvert = mCurrentAdvert;
        // Timeline beacons go only to an active, non-filler advert. Reading the field once into a
        // local keeps the checks and the use on the same object even if another thread changes the
        // current advert.
        if ((currentAdvert != null) && (currentAdvert.isActive()) && !(currentAdvert.isFiller())) {

            final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), currentAdvert.getStart(),
                    currentAdvert.getLinearCreative().getAssetUri(), currentAdvert.getMacroSubstitutions());
            final List<Integer> trackingKeysToDelete = new ArrayList<>();

            for (Map.Entry<Integer, String> entry : currentAdvert.getTrackingSchedule().entrySet()) {
                // Fires every schedule entry whose key is within 10 ms ahead of the playhead. An
                // entry at 15000 fires once the playhead reaches 14990. After a forward jump, all
                // entries already passed fire together in one call.
                if ((playhead + 10) >= entry.getKey().intValue()) { //keys are in milliseconds
                    YoLog.d(8, Constant.getLogTag(), "Tracking schedule entry retrieved: " + entry.getValue());
                    // Fired keys are removed after the loop, so each scheduled event fires at most
                    // once per advert.
                    trackingKeysToDelete.add(entry.getKey());
                    final TrackingReport trackingReport = currentAdvert.getTrackingReportLinear(entry.getValue());
                    if (trackingReport != null) {
                        mReportsManager.fireBeacon(trackingReport, reportingParams);
                    }
                    // Any event name containing "progress" is collapsed to "progress" for the
                    // trace and the tracking callback. The beacon itself still uses the full entry
                    // name.
                    String trace = entry.getValue().contains("progress") ? "progress" : entry.getValue();
                    YoLog.trace("timelineEvent " + trace);
                    mReportsManager.raiseTrackingCallback(trace, this);
                }
            }

            // Separating the removal of the keys from iteration should avoid a ConcurrentModificationException
            removeKeysFromTrackingSchedule(trackingKeysToDelete);
        }
    }

    void removeKeysFromTrackingSchedule(final List<Integer> trackingKeysToDelete) {
        for(Integer key : trackingKeysToDelete){
            mCurrentAdvert.removeFromTrackingSchedule(key);
        }
    }

    private void signalActionTrackingEvent(final String event) {
        Advert currentAdvert = mCurrentAdvert;
        // A null or empty event name, or no active non-filler advert, makes this a no-op.
        if ((currentAdvert != null) && (currentAdvert.isActive()) && !(currentAdvert.isFiller()) && !TextUtils.isEmpty(event)) {

            YoLog.trace("actionEvent " + event);
            final List<TrackingReport> trackingReports = currentAdvert.getTrackingReports(event);

            final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), currentAdvert.getStart(),
                    currentAdvert.getLinearCreative().getAssetUri(), currentAdvert.getMacroSubstitutions());

            if (!trackingReports.isEmpty()) {
                mReportsManager.fireBeacons(trackingReports, reportingParams);
            }
            // Raise TrackingCallback regardless of whether there was anything to do
            mReportsManager.raiseTrackingCallback(event, this);
        }
    }

    void fireImpressionReport() {
        final Advert currentAdvert = mCurrentAdvert;
        if ((currentAdvert != null) && (currentAdvert.isActive())) {
            final TrackingReport impressions = currentAdvert.getImpressions(true);
            if (impressions != null) {
                // The copy is what gets fired, so emptying the advert's own impression URLs
                // afterwards leaves this beacon's URLs intact. A second call then fires an empty
                // report.
                final TrackingReport report = new TrackingReport(impressions);
                final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), currentAdvert.getStart(),
                        currentAdvert.getLinearCreative().getAssetUri(), currentAdvert.getMacroSubstitutions());
                mReportsManager.fireBeacon(report, reportingParams);
                //Clear out to prevent the report being used again
                impressions.removeTrackingUrls();
            }
        }
    }

    private static Advert getAdvertForCreative(final Creative creative, final List<AdBreak> adBreaks) {
        for (AdBreak adBreak : adBreaks) {
            final Advert advert = adBreak.getAdvertForCreative(creative);
            if (advert != null) {
                return advert;
            }
        }
        return null;
    }

    Advert getAdvertForCreative(final Creative creative) {
        final Advert currentAdvert = mCurrentAdvert;
        // Matches by identity, and only against the current active advert, before searching the
        // break lists.
        if ((currentAdvert != null) && currentAdvert.isActive() && (currentAdvert.getLinearCreative() == creative)) {
            return currentAdvert;
        }
        // Non-linear creatives are looked up in the non-linear breaks first, then in the display
        // breaks.
        if (creative.isNonLinear()) {
            final Advert np = getAdvertForCreative(creative, mNonLinearAdBreaks);
            if (np == null) {
                return getAdvertForCreative(creative, mDisplayAdBreaks);
            }
            return np;
        } else if (creative instanceof LinearCreative) {
            return null;
        } else {
            return getAdvertForCreative(creative, mLinearAdBreaks);
        }
    }

    void setReportsManager(final ReportsManager rm) {
        mReportsManager = rm;
    }

    void clearLinearAdBreaks() {
        mLinearAdBreaks.clear();
    }

    void addLinearAdBreak(final AdBreak adBreak) {
        mLinearAdBreaks.add(adBreak);
    }

    /**
     * Does nothing here, so only subclasses that override this react to timed metadata.
     */
    @Override
    public void onTimedMetadata(TimedMetadata metadata) {
        // Only timed metadata sessions should handle timed metadata
    }

    void onSessionTimeout() {
        //Handle analytics session timeout.
        YoLog.e(Constant.getLogTag(), "Yospace Session has expired");
        // The state is set before the callback, so observers already see SESSION_TIMEOUT.
        setState(SessionResult.SESSION_TIMEOUT);
        getReportsManager().raiseSessionTimeoutCallback(this);
    }

    /**
     * Fires any Tracking Events specific to the underlying Ad. Equivalent of {Creative}.fireTrackingReport(),
     * but supports Tracking related to VPAID as well as Linear Creatives.
     *
     * @param trackingReport must not be null
     */
    @Override
    public void fireTrackingReport(final TrackingReport trackingReport) {
        final Advert currentAd = getCurrentAdvert();
        // With no current advert, the beacon is fired with start 0 and no asset URI or macro
        // substitutions.
        long adStart = 0;
        Map<String, String> macroSubstitutions = null; //sdk
        String assetUri = null;
        if (currentAd != null) {
            adStart = currentAd.getStart();
            macroSubstitutions = currentAd.getMacroSubstitutions();
            if(currentAd.getLinearCreative() != null) {
                assetUri = currentAd.getLinearCreative().getAssetUri();
            }
        }
        YoLog.trace("trackingEvent " + trackingReport.getEventType());
        final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), adStart, assetUri,
                macroSubstitutions);
        mReportsManager.fireBeacon(trackingReport, reportingParams);
    }

    @Override
    public void fireTrackingReport(final TrackingReport trackingReport, final Creative creative){
        // If no advert owns the creative, nothing is fired or traced.
        final Advert advert = getAdvertForCreative(creative);
        if (advert != null) {
            String assetUri = null;
            if(advert.getLinearCreative() != null) {
                assetUri = advert.getLinearCreative().getAssetUri();
            }
            YoLog.trace("trackingEvent " + trackingReport.getEventType());
            final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), advert.getStart(),
                    assetUri, advert.getMacroSubstitutions());
            mReportsManager.fireBeacon(trackingReport, reportingParams);
        }
    }

    @Override
    public void fireTrackingReport(final TrackingReport trackingReport, final IndustryIcon icon){
        final Advert currentAdvert = mCurrentAdvert;
        // Icon beacons fire only for an icon belonging to the current active advert.
        if ((currentAdvert != null) && currentAdvert.isActive() && currentAdvert.containsIcon(icon)) {
            String assetUri = null;
            if(currentAdvert.getLinearCreative() != null) {
                assetUri = currentAdvert.getLinearCreative().getAssetUri();
            }
            YoLog.trace("trackingEvent " + trackingReport.getEventType());
            final ReportsManager.ReportingParams reportingParams = new ReportsManager.ReportingParams(getPlayhead(), currentAdvert.getStart(),
                    assetUri, currentAdvert.getMacroSubstitutions());
            mReportsManager.fireBeacon(trackingReport, reportingParams);
        }
    }

    /**
     * Informs the session that a tracking event has been reported by the VPAID creative.
     *
     * @param event    The tracking event name, if not supported by VAST it should follow the convention
     *                 laid out for {@link TrackingReport#getEventType()}
     * @param creative VPAID creative for which this event applies
     */
    @Override
    public void notifyTrackingEvent(final String event, final Creative creative) {
        final Advert advert = getAdvertForCreative(creative);
        // The callback is raised only when the creative belongs to a known advert. No beacon is
        // fired here.
        if (advert != null) {
            YoLog.trace("trackingEvent " + event);
            mReportsManager.raiseTrackingCallback(event, this);
        }
    }

    /**
    * Retrieve the SessionProperties for the active Session
    */
    @Override
    public SessionProperties getSessionProperties() {
        return mSessionProperties;
    }

    /**
     * Normalises the provided ad break start value for the loaded manifest
     * @param adBreakStart Raw start value of the ad break
     * @param adBreakPosition Position belonging to the ad break
     * @return Returns the end of the last linear ad break if this ad break is contiguous with it,
     * otherwise the raw adBreakStart value
     */
    @Override
    public long normaliseAdBreakStart (long adBreakStart, String adBreakPosition) {

        final int numOfLinearAdBreaks = mLinearAdBreaks.size();

        // With no linear breaks yet, there is nothing to join, so the raw start is returned
        // unchanged.
        if (numOfLinearAdBreaks > 0) {
            //Find the last Linear Ad Break
            AdBreak lastLinearAdBreak = mLinearAdBreaks.get(numOfLinearAdBreaks-1);

            //Get the position of the last Linear AdBreak and normalise
            String lastAdBreakPosition = lastLinearAdBreak.getPosition();
            String normalisedAdBreakPosition = AdBreak.normalisePosition(adBreakPosition, adBreakStart, AdBreak.BreakType.LINEAR);

            // Only breaks at the same normalised position can merge. The comparison ignores case,
            // and the incoming position is normalised against its own start first.
            if(lastAdBreakPosition.equalsIgnoreCase(normalisedAdBreakPosition)){
                //The last ad break position is equal to this one, are they contiguous?
                long lastAdLastAdvertEnds = lastLinearAdBreak.getStart() + lastLinearAdBreak.getDuration();
                // The configured tolerance is capped at the target duration, 11000 ms by default.
                // A tolerance of 15000 therefore behaves as 11000, and a tolerance of 0 merges
                // only starts that fall behind the previous break's end.
                long bumperDistance = Math.min(mSessionProperties.getConsecutiveBreakTolerance(),getTargetDuration());

                // Merges this break into the previous linear break when it starts before that
                // break ends, or within the tolerance after it. For example, with a last break at
                // 60000 lasting 30000 (ending 90000) and a tolerance of 2000, a start of 91500 is
                // 1500 past the end and returns 90000, a start of 85000 is behind the end and also
                // returns 90000, and a start of 93000 is kept as 93000.
                if(lastAdLastAdvertEnds > adBreakStart || (adBreakStart - lastAdLastAdvertEnds) < bumperDistance){
                    //Contiguous! Use after the last ad break start as the original start is behind or < bumperDistance
                    return lastAdLastAdvertEnds;
                }
            }
        }
        return adBreakStart;
    }

    @Override
    public void onPlayerEvent(PlayerEvent event, final long position) {
        // Only START, ADVERT_REWIND, ADVERT_SKIP and SEEK use the position. Unlisted events are
        // ignored.
        YoLog.d(1, Constant.getLogTag(), "New player event: " + event + " at:" + position);
        switch (event) {
            case START:
                onPlaybackStart(position);
                break;
            case STOP:
                onPlaybackStop();
                break;
            case PAUSE:
                onPlaybackPause();
                break;
            case RESUME:
                onPlaybackResume();
                break;
            case STALL:
                onPlaybackStall();
                break;
            case CONTINUE:
                onPlaybackContinue();
                break;
            case ADVERT_REWIND:
                onPlaybackRewind(position);
                break;
            case ADVERT_SKIP:
                onAdvertSkip(position);
                break;
            case SEEK:
                onPlaybackSeek(position);
                break;
            default:
                break; //Unknown event
        }
        YoLog.d(1, Constant.getLogTag(), "Playing: " + mPlaying + ", Buffering:" + mPlaybackBuffering);
    }

    @Override
    public void onPlayheadUpdate(long playheadPosition) {
        //do trace if we have no last trace, playhead is less than the last trace, or playhead is 5+ seconds more than the last trace
        if ((mLastTraced == 0)
                || (playheadPosition < mLastTraced)
                || (playheadPosition -  mLastTraced >= 5000L)) {
            YoLog.trace("sdk playhead " + playheadPosition);
            mLastTraced = playheadPosition;
        }

        // The previous update's playhead is kept, so the last interval is mPlayhead minus
        // mLastPlayed.
        mLastPlayed = mPlayhead;
        mPlayhead = playheadPosition;
    }

    @Override
    public void onViewSizeChange(ViewSize sizeChange) {
        // Sizes other than expanded and collapsed fire nothing.
        switch (sizeChange){
            case EXPANDED:
                signalActionTrackingEvent("playerExpand");
                break;
            case COLLAPSED:
                signalActionTrackingEvent("playerCollapse");
                break;
        }
    }

    @Override
    public void onVolumeChange(boolean isMuted) {
        if(isMuted){
            signalActionTrackingEvent("mute");
        } else {
            signalActionTrackingEvent("unmute");
        }
    }

    /**
     * Subclasses decide what a positioned START does. The no-argument overload below only sets the
     * playing flag.
     */
    abstract void onPlaybackStart(final long position);

    /**
     * Marks playback as started
     */
    public synchronized void onPlaybackStart() {
        // A repeated START is logged but changes no state and writes no trace.
        if (!mPlaying) {
            mPlaying = true;
            YoLog.trace("playbackEvent start");
        } else {
            YoLog.d(1, Constant.getLogTag(), "Reporting START when already playing");
        }
    }

    /**
     * Called when playback stops
     */
    synchronized void onPlaybackStop() {

        // Acts only while playing. Because PAUSE also clears mPlaying, a STOP that follows a PAUSE
        // fires no closeLinear here.
        if (mPlaying) {
            mPlaying = false;
            // Stopping also ends any stall, so a later CONTINUE is only logged.
            mPlaybackBuffering = false;
            YoLog.trace("playbackEvent stop");
            final Advert currentAdvert = mCurrentAdvert;
            if (currentAdvert != null) {
                final TrackingReport trackingReport = currentAdvert.getTrackingReportLinear("closeLinear");
                if (trackingReport != null) {
                    fireTrackingReport(trackingReport);
                }
            }
        }
    }

    /**
     * Called by the player when user presses the  pause  button
     */
    synchronized void onPlaybackPause() {
        // Pausing clears mPlaying, so the pause beacon fires only on the first PAUSE.
        if (mPlaying) {
            mPlaying = false;
            signalActionTrackingEvent("pause");
        } else {
            YoLog.d(1, Constant.getLogTag(), "Reporting PAUSE when already paused");
        }
    }

    /**
     * Called by the player when user presses play after pressing the  pause  button
     */
    synchronized void onPlaybackResume() {
        // RESUME fires its beacon only after a pause or stop has cleared mPlaying.
        if (!mPlaying) {
            mPlaying = true;
            signalActionTrackingEvent("resume");
        } else {
            YoLog.d(1, Constant.getLogTag(), "Reporting RESUME when already playing");
        }
    }

    /**
     * Called by player when a playback stall occurs
     */
    synchronized void onPlaybackStall() {
        // A stall is counted only while playing and not already stalled. It fires no beacon, only
        // a trace.
        if (mPlaying && !mPlaybackBuffering) {
            mPlaybackBuffering = true;
            YoLog.trace("playbackEvent stall");
        } else {
            YoLog.d(1, Constant.getLogTag(), "Reporting STALL when already buffering");
        }
    }

    /**
     * Called by the player when playback is continuing after a playback stall is recovered from
     */
    synchronized void onPlaybackContinue() {
        // Only a CONTINUE that ends a recorded stall clears the flag and writes a trace.
        if (mPlaybackBuffering) {
            mPlaybackBuffering = false;

            YoLog.trace("playbackEvent continue");

        } else {
            YoLog.d(1, Constant.getLogTag(), "Reporting CONTINUE when not buffering");
        }
    }

    /**
     * Called by the player when user rewinds an advert
     *
     * @param position position in stream in milliseconds
     */
    synchronized void onPlaybackRewind(final long position) {
        // The rewind beacon is fired against the playhead before the rewind, and the new position
        // is stored afterwards.
        signalActionTrackingEvent("rewind");
        mPlayhead = position;
    }

    synchronized void onAdvertSkip(final long position) {
        signalActionTrackingEvent("skip");
        // Read once so a handler replaced concurrently is not called after its null check fails.
        final PlaybackPolicyHandler policyHandler = mPolicyHandler;
        if (policyHandler != null) {
            // The policy handler gets the old playhead and the new position, so mPlayhead must be
            // updated only after this call.
            policyHandler.didSkip(mPlayhead, position, mLinearAdBreaks);
        }
        mPlayhead = position;
    }

    /**
     * Called by the player when user scrolls through the stream
     *
     * @param position position in stream in milliseconds
     */
    synchronized void onPlaybackSeek(final long position) {
        final PlaybackPolicyHandler policyHandler = mPolicyHandler;
        if (policyHandler != null) {
            // Same ordering as for a skip: the handler sees the pre-seek playhead before it is
            // overwritten.
            policyHandler.didSeek(mPlayhead, position, mLinearAdBreaks);
        }
        YoLog.trace("playbackEvent seek " + position);
        mPlayhead = position;
    }


    /**
     * Asks the application whether a stop should be allowed at the current playback position.
     *
     * @return true if the application indicates stop is allowed.
     */
    @Override
    public boolean canStop() {
        // Without a policy handler, every action is allowed. The same default applies to the other
        // queries below.
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canStop(mPlayhead, mLinearAdBreaks);
        }
    }

    /**
     * Asks the application whether a pause should be allowed at the current playback position.
     *
     * @return true if the application indicates pause is allowed.
     */
    @Override
    public boolean canPause() {
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canPause(mPlayhead, mLinearAdBreaks);
        }

    }

    /**
     * Asks the application whether a skip should be allowed at the current playback position.
     *
     * @return zero if skip is allowed or the time in seconds before a skip can be taken if not allowed
     */
    @Override
    public int canSkip() {
        if (mPolicyHandler == null) {
            // Zero means a skip is allowed now.
            return 0;
        } else {
            return mPolicyHandler.canSkip(mPlayhead, mLinearAdBreaks, 0L);
        }
    }

    /**
     * Asks the application whether a seek to supplied position should be allowed at the current playback position.
     *
     * @return Adjusted or unchanged value of position depending on the policy operating on a per break, skipOffset and
     * unskippable basis.
     */
    @Override
    public long willSeekTo(long position) {
        if (mPolicyHandler == null) {
            return position;
        } else {
            // Note the argument order differs from the other policy calls: the target position
            // comes first and the current playhead last.
            return mPolicyHandler.willSeekTo(position, mLinearAdBreaks, mPlayhead);
        }
    }

    /**
     * Asks the application whether a volume change should be allowed at the current playback position.
     *
     * @return Returns whether the volume change should be applied.
     */
    @Override
    public boolean canChangeVolume(boolean doMute) {
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canChangeVolume(doMute, mPlayhead, mLinearAdBreaks);
        }
    }

    /**
     * Asks the application whether a resize should be allowed at the current playback position.
     *
     * @return Returns whether the resize should be applied.
     */
    @Override
    public boolean canResize(boolean doExpand) {
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canResize(doExpand, mPlayhead, mLinearAdBreaks);
        }
    }

    /**
     * Asks the application whether a creative resize should be allowed at the current playback position.
     *
     * @return Returns whether the creative resize should be applied.
     */
    @Override
    public boolean canResizeCreative(boolean doExpand) {
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canResizeCreative(doExpand, mPlayhead, mLinearAdBreaks);
        }
    }

    /**
     * Asks the application whether a click through should be allowed at the current playback position.
     *
     * @return Returns whether the click through should be applied.
     */
    @Override
    public boolean canClickThrough(String url) {
        if (mPolicyHandler == null) {
            return true;
        } else {
            return mPolicyHandler.canClickThrough(url, mPlayhead, mLinearAdBreaks);
        }
    }
}
