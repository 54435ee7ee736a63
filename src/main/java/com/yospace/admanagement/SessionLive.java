/*
 * Runs the ad session for a live stream. It gets the playback and analytics URLs either from a
 * playlist payload handed over by a proxy or by fetching a primary URL (a JSON reply or an
 * HLS/DASH manifest). Once playback starts it polls the analytics URL for ad breaks. Timed
 * metadata from the player is matched by media identifier against the polled linear breaks to
 * start and end adverts and breaks, fire tracking beacons and raise callbacks. Metadata that
 * arrives before its break is known is held as pending or historical and replayed after the next
 * analytic update. A single-thread scheduled executor runs a watchdog that ends the current advert
 * or break when metadata stops arriving; pause, stall, resume and continue cancel or re-arm it,
 * and most state-changing methods are synchronized on the session.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.internal.AnalyticPayload;
import com.yospace.admanagement.internal.DashManifestParser;
import com.yospace.admanagement.internal.HlsManifestParser;
import com.yospace.admanagement.internal.JSONParser;
import com.yospace.admanagement.internal.PlaylistPayload;
import com.yospace.admanagement.internal.UrlPoller;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest;
import com.yospace.admanagement.net.HttpResponse;
import com.yospace.admanagement.util.YoLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Break lists, the reports manager, the policy handler and the static EXECUTOR used by the
 * factories are not declared here and come from the Session side.
 */
@SuppressWarnings( {"WeakerAccess", "unused"} )
public final class SessionLive extends Session {

    /**
     * Encapsulates the state of the timed metadata watchdog, it will not process metadata, instead
     * it will end the currently playing advert or ad-break when no metadata is received before
     * the scheduled timeout.
     */
    class MetadataWatchdog implements Runnable {
        /**
         * True makes an expiry end the whole break; false ends only the current advert, unless
         * metadata is pending.
         */
        private final boolean mEndBreak;

        MetadataWatchdog(boolean endBreak) {
            mEndBreak = endBreak;
        }

        /**
         * Runs on mExecutor's thread. The end methods it calls are synchronized, so it serialises
         * with player calls and poll results.
         */
        @Override public void run() {
            YoLog.w(Constant.getLogTag(), "Watchdog timer expired before metadata was received");
            // Pending metadata means an advert was seen that the analytics never delivered, so the
            // whole break is ended rather than one advert.
            if (mEndBreak || SessionLive.this.mPendingTimedMetadata != null)
                onAdvertBreakEnd();
            else
                onAdvertEnd(AdvertStatus.NOT_PLAYED_OUT);
        }
    }

    // PLAYED_OUT fires the remaining timeline events up to the advert's duration. The other two
    // drop the tracking schedule. NEW_ADVERT_STARTING also keeps the watchdog running and never
    // schedules a break-end timeout.
    private enum AdvertStatus {PLAYED_OUT, NOT_PLAYED_OUT, NEW_ADVERT_STARTING}

    // Created only once the session is INITIALISED with an analytics URL, and started in
    // onPlaybackStart.
    private UrlPoller mAnalyticPoller;
    // The one outstanding watchdog; every schedule call cancels it first, so at most one is
    // queued.
    private Future<?> mAdvertEndWatchdog;
    // Nulled by shutdown; both schedule methods check for null, so nothing is scheduled after
    // shutdown.
    private ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    // state for timed metadata beyond simple association
    private boolean mInAdBreak = false;
    // Last accepted metadata, used for the duplicate and sequence checks; cleared when a break
    // ends and when first-in-sequence metadata goes pending.
    private TimedMetadata mLastTimedMetadata;
    // First-in-sequence metadata whose advert was not yet in any polled break. While set,
    // isMetadataInSequence reports false, and processPendingMetadata replays it after an analytic
    // update.
    private TimedMetadata mPendingTimedMetadata;
    // Milliseconds, replaced by the playlist's value on initialisation. It is the break-end
    // timeout, the timeout for last-in-segment metadata and the allowance added in the filler
    // expiry check.
    private int mInterSegmentTimeout = 2700;
    // Pending metadata whose advert sequence finished before its analytics arrived, kept only when
    // historical beacons are enabled; its beacons fire once the current break contains the advert.
    private final List<TimedMetadata> mHistoricalTimedMetadata = new ArrayList<>();

    SessionLive(SessionProperties properties) {
        super(properties);
    }

    // Returns at once; construction and the primary request run on EXECUTOR, and the callback gets
    // the session in whatever result state it reached.
    public static void create(final String url, final SessionProperties properties,
            final EventListener<Session> callback) {
        EXECUTOR.submit(() -> new SessionLive(properties).initialiseFromSession(url, callback));
    }

    // Statuses from 200 to 399 with a payload initialise from it; for example 204 with a payload
    // succeeds. Any other combination goes to handleCreateError, and the callback is invoked in
    // both cases.
    static void createFromProxy(final EventListener<Session> callback,
            final SessionProperties properties, final PlaylistPayload payload,
            final int requestStatus) {

        EXECUTOR.submit(() -> {
            SessionLive sessionLive = new SessionLive(properties);
            if (requestStatus >= HttpURLConnection.HTTP_OK &&
                    requestStatus < HttpURLConnection.HTTP_BAD_REQUEST && payload != null) {
                sessionLive.initialiseFromProxy(payload);

                // Polling needs a validated analytics URL, so the poller exists only after a
                // successful initialisation.
                if (sessionLive.getSessionResult() == SessionResult.INITIALISED)
                    sessionLive.initialisePoller();
            }
            else
                SessionLive.handleCreateError(sessionLive, payload, requestStatus);

            callback.handle(new Event<Session>(sessionLive));
        });
    }

    // Example: 200 with no payload gives NO_ANALYTICS and code -20. A 302 without a payload or a
    // 404 only sets the result code to that status, leaving the session state as constructed.
    private static void handleCreateError(SessionLive session, PlaylistPayload payload, int requestStatus) {
        // special case for Live - a 200 response with no payload is treated as no analytics available
        if (requestStatus == HttpURLConnection.HTTP_OK && payload == null) {
            session.setState(SessionResult.NO_ANALYTICS);
            session.setResultCode(-20);
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
        }
        else {
            session.setResultCode(requestStatus);
            YoLog.e(Constant.getLogTag(), "Live proxy initialisation failed (" + session.getResultCode() + ")");
        }
    }

    // Takes both URLs as given, without manifest parsing, validation or creating a poller.
    SessionLive(SessionProperties properties, String analytic, String player) {
        this(properties);
        setAnalyticsUrl(analytic);
        setPlaybackUrl(player);
    }

    // Copies identifier, analytics URL and playback URL; callers validate the analytics URL
    // afterwards.
    void setPlaylistProperties(PlaylistPayload playlist) {
        setIdentifier(playlist.getSessionIdentifier());
        setAnalyticsUrl(playlist.getAnalyticUrl());
        setPlaybackUrl(playlist.getLocation());
    }

    // Checks run in order: an empty analytics URL gives NO_ANALYTICS with code 0, and one
    // HttpConnection.getUrl cannot build gives code -3. Only a valid one takes the playlist's
    // inter-segment timeout and initialises. A null playlist changes nothing.
    private void initialiseFromProxy(PlaylistPayload playlist) {
        if (playlist != null) {
            YoLog.trace("sdk initFromProxy");
            setPlaylistProperties(playlist);

            if (TextUtils.isEmpty(getAnalyticsUrl())) {
                YoLog.e(Constant.getLogTag(), "Analytics URL not found in manifest payload");
                YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
                completeWithStatus(SessionResult.NO_ANALYTICS, 0);
            }
            else if (HttpConnection.getUrl(getAnalyticsUrl()) == null) {
                YoLog.e(Constant.getLogTag(), "Malformed analytics URL in manifest payload");
                YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
                completeWithStatus(SessionResult.NO_ANALYTICS, -3);
            }
            else {
                mInterSegmentTimeout = playlist.getIntersegmentTimeout();
                completeWithStatus(SessionResult.INITIALISED, 0);
            }
        }
    }

    // The request uses the custom headers, user agent and timeout from the session properties. A
    // JSON reply is handed to initialiseFromJsonResponse, which does not get a poller from this
    // method. Any other reply is parsed as a manifest, and a poller is created only if that
    // initialised the session.
    private void initialiseFromSession(final String url, final EventListener<Session> callback) {
        YoLog.trace("sdk init");
        final SessionLive session = this;

        HttpRequest request = new HttpRequest(url, getSessionProperties().getCustomHttpHeaders(),
                getSessionProperties().getUserAgent(), getSessionProperties().getRequestTimeout());

        HttpConnection.get(request, event -> {
            HttpResponse response = event.getPayload();

            if (response.isSuccess()) {
                // The choice between JSON and manifest handling rests on the response's content
                // type alone.
                if (JSONParser.isJSON(response.getContentType())) {
                    initialiseFromJsonResponse(response);
                }
                else {
                    parseManifestResponse(response, url);

                    if (getSessionResult() == SessionResult.INITIALISED)
                        initialisePoller();
                }
            }
            else {
                YoLog.e(Constant.getLogTag(),
                        "Primary Url request failed: " + url + ", status: " + response.getStatus() +
                                ", error: " + response.getErrorCode());

                // The error code's value wins; only when it is 0 is the HTTP status used, so a
                // plain 404 is reported as 404.
                int status = response.getErrorCode().getValue();
                if (status == 0)
                    status = response.getStatus();

                completeWithStatus(SessionResult.FAILED, status);
            }
            // Invoked for success and failure alike, after the session's result has been set.
            callback.handle(new Event<Session>(session));
        });
    }

    // Order: superclass first, then the watchdog is cancelled before the executor is shut down. A
    // ScheduledThreadPoolExecutor by default still runs delayed tasks already queued at shutdown.
    // Nulling each reference makes a repeat call skip those steps.
    public synchronized void shutdown() {
        super.shutdown();
        cancelScheduleWatchdog();

        if (mAnalyticPoller != null) {
            mAnalyticPoller.shutdown();
            mAnalyticPoller = null;
            YoLog.d(2, Constant.getLogTag(), "Analytic poller cancelled");
        }

        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
            YoLog.d(2, Constant.getLogTag(), "ScheduledExecutorService shutdown");
        }
    }

    @Override public PlaybackMode getPlaybackMode() {return PlaybackMode.LIVE;}

    // Both conditions are needed because onPlaybackStart starts the poller only on an INITIALISED
    // session.
    void initialisePoller() {
        if (getAnalyticsUrl() != null && getSessionResult() == SessionResult.INITIALISED)
            mAnalyticPoller = new UrlPoller(getAnalyticsUrl(), this::onResponse, getSessionProperties().getRequestTimeout());
    }

    // The field is cleared before replay so the sequence check is not forced to fail. If the
    // advert is still unknown, onTimedMetadata may store the metadata as pending again, and if
    // playback is not running it is simply dropped.
    void processPendingMetadata() {
        if (mPendingTimedMetadata != null) {
            TimedMetadata pending = mPendingTimedMetadata;
            mPendingTimedMetadata = null;
            YoLog.d(16, Constant.getLogTag(), "Process pending metadata: " + pending);
            onTimedMetadata(pending);
        }
    }

    // Idempotent through mInAdBreak. With a null or unknown advert the current break becomes null,
    // the start callback carries null and no breakStart beacon fires.
    private synchronized void onAdvertBreakStart(Advert advert) {
        if (mInAdBreak)    // *** ignore new "start" if already started ***
            return;

        mInAdBreak = true;

        AdBreak adbreak = getAdBreakForAdvert(advert);
        setCurrentAdBreak(adbreak);

        YoLog.d(2, Constant.getLogTag(), "AdBreak count: " + mLinearAdBreaks.size());
        YoLog.trace("adbreakStart");
        // The callback is raised before the beacon, with whatever break was found, possibly null.
        getReportsManager().raiseAdBreakCallback("start", adbreak, this);

        if (adbreak != null) {
            TrackingReport report = adbreak
                    .getTrackingReport("breakStart", !getReportsManager().reportsSuppressed());
            getReportsManager().fireBeacon(report, new ReportsManager.ReportingParams(getPlayhead()));
        }
    }

    // No-op unless a break is in progress. It fires breakEnd, raises the end callback, removes the
    // ending break and resets all metadata state, so the next metadata starts afresh.
    private synchronized void onAdvertBreakEnd() {
        if (!mInAdBreak)
            return;

        AdBreak adbreak = getCurrentAdBreak();
        if (adbreak != null) {
            // Unlike the start report, this one is requested with true whatever the suppression
            // state.
            TrackingReport report = adbreak.getTrackingReport("breakEnd", true);
            getReportsManager().fireBeacon(report, new ReportsManager.ReportingParams(getPlayhead()));
        }

        mInAdBreak = false;
        YoLog.trace("adbreakEnd");
        getReportsManager().raiseAdBreakCallback("end", null, this);

        // Example: a break begun by unknown metadata has no current break, so the first listed
        // break is removed. A current break that is no longer in the list removes nothing.
        if (!mLinearAdBreaks.isEmpty()) {
            // Breaks are consumed in order. The ending break is removed; with no current break,
            // the ending break is assumed to be first.
            mLinearAdBreaks.remove(adbreak != null ? adbreak : mLinearAdBreaks.get(0));
            YoLog.d(2, Constant.getLogTag(), "Removed AdBreak, remaining: " + mLinearAdBreaks.size());
        }

        // Pending and historical metadata do not survive a break end, so beacons for them are no
        // longer fired.
        mLastTimedMetadata = mPendingTimedMetadata = null;
        mHistoricalTimedMetadata.clear();

        setCurrentAdvert(null);
        setCurrentAdBreak(null);
    }

    // The start is stamped before anything else. The previous advert ends with
    // NEW_ADVERT_STARTING, which keeps the watchdog onTimedMetadata just scheduled. If no listed
    // break holds the advert, the advert is never made current.
    private synchronized void onAdvertStart(Advert advert, long playhead) {
        advert.setStart(playhead);
        onAdvertEnd(AdvertStatus.NEW_ADVERT_STARTING);    // end any advert still in progress
        onAdvertBreakStart(advert);    // in case the break has not already started
        setCurrentAdBreak(getAdBreakForAdvert(advert));
        if (getCurrentAdBreak() == null) {
            YoLog.e(Constant.getLogTag(), "*** AdBreak is NULL ***");
            return;
        }

        setCurrentAdvert(advert);
        if (advert.isFiller())
            YoLog.d(16, Constant.getLogTag(), "Filler advert, duration: " + advert.getDuration());

        // With reports suppressed the schedule is emptied, so later timeline signals fire nothing
        // for this advert.
        if (getReportsManager().reportsSuppressed())
            advert.removeTrackingSchedule();

        YoLog.trace("advertStart");
        getReportsManager().raiseAdvertCallback("start", advert, this);
        fireImpressionReport();
        signalTimelineTrackingEvents(5L);
    }

    // No-op when no advert is current. After clearing the advert, the break ends if none of its
    // adverts remain active. Otherwise a break-end watchdog is armed for the inter-segment
    // timeout, unless a new advert is starting. Example: in a break holding A and B, A playing out
    // leaves B active, so a 2700 ms watchdog waits for B's metadata.
    private synchronized void onAdvertEnd(AdvertStatus advertStatus) {
        if (getCurrentAdvert() == null)    // *** ignore new "end" if already ended ***
            return;

        if (advertStatus != AdvertStatus.NEW_ADVERT_STARTING)
            cancelScheduleWatchdog();
        else
            YoLog.d(16, Constant.getLogTag(), "onAdvertEnd(): new ad starting, not firing adbreak watchdog timer");

        // Signalling the full duration lets the remaining timeline events fire before the advert
        // is made inactive.
        if (advertStatus == AdvertStatus.PLAYED_OUT)
            signalTimelineTrackingEvents(getCurrentAdvert().getDuration());
        else {
            YoLog.w(Constant.getLogTag(), "Advert did not play out: ending now");
            getCurrentAdvert().removeTrackingSchedule();
        }

        getCurrentAdvert().setInactive();

        YoLog.trace("advertEnd");
        getReportsManager().raiseAdvertCallback("end", null, this);
        setCurrentAdvert(null);

        // end the break if no active adverts remain, otherwise wait for further metadata
        if (!getCurrentAdBreak().isActive())
            onAdvertBreakEnd();
        else if (advertStatus != AdvertStatus.NEW_ADVERT_STARTING)
            scheduleAdvertBreakEnd(mInterSegmentTimeout);
    }

    // cancel(false) does not interrupt a watchdog already running; its end calls then wait for
    // this monitor.
    private synchronized void cancelScheduleWatchdog() {
        if (mAdvertEndWatchdog != null) {
            mAdvertEndWatchdog.cancel(false);
            mAdvertEndWatchdog = null;
            YoLog.d(2, Constant.getLogTag(), "Cancelled watchdog timer");
        }
    }

    // Linear search in list order, returning the first break holding an advert with the same media
    // identifier.
    private AdBreak getAdBreakForAdvert(Advert advert) {
        if (advert == null || mLinearAdBreaks.isEmpty())
            return null;

        String mediaId = advert.getMediaIdentifier();

        for (AdBreak adbreak : mLinearAdBreaks) {
            if (adbreak.getAdvertFromIdentifier(mediaId) != null)
                return adbreak;
        }

        return null;
    }

    // Walks breaks in order and marks every advert met before the first active match inactive,
    // matched or not. When no active advert matches, every advert in every break ends up inactive
    // and no break is removed.
    private synchronized Advert getFirstAdvertRemovingAllPrevious(String yospaceId) {
        if (mLinearAdBreaks.isEmpty())    // *** nothing to clean up ***
            return null;

        int foundIndex = -1;
        Advert found = null;

        // Example: breaks [a1,a2] and [a3,a4] with a4's identifier mark a1, a2 and a3 inactive,
        // remove the first break and return a4.
        for (int index = 0; index < mLinearAdBreaks.size(); index++) {
            for (Advert advert : mLinearAdBreaks.get(index).getAdverts()) {
                if (advert.getMediaIdentifier().equals(yospaceId) && advert.isActive()) {
                    foundIndex = index;
                    found = advert;
                    break;
                }

                // skipped adverts preceding the one found
                advert.setInactive();
            }

            if (found != null)
                break;
        }

        // *** NB *** adverts preceding the found one within the same break have already been
        // made inactive, so only whole breaks before it need removing
        if (foundIndex > 0) {
            // The sublist is a view, so clearing it removes those breaks from mLinearAdBreaks.
            List<AdBreak> adbreaksToRemove = mLinearAdBreaks.subList(0, foundIndex);
            adbreaksToRemove.clear();
        }

        return found;
    }

    // Example: a target duration of 6000 gives (6000+1000)>>1 = 3500 ms, while 2000 gives 1500,
    // raised to the 2500 ms floor. A null metadata, as on resume, takes the target-duration
    // branch.
    protected int getMetadataTimeout(TimedMetadata metadata) {
        // if it's the last metadata in the segment wait the full inter-segment interval,
        // otherwise wait half of (target duration + 1 second), at least 2.5 seconds
        if (metadata != null && metadata.isLastInSegment())
            return mInterSegmentTimeout;

        return Math.max((getTargetDuration() + 1000) >> 1, 2500);
    }

    // Example: with duration 10000, start 1000, playhead 8500 and timeout 2700, the elapsed time
    // is 8500-1000+2700 = 10200 >= 10000, so the filler has expired.
    private boolean hasFillerExpired(Advert filler, TimedMetadata metadata) {
        YoLog.d(16, Constant.getLogTag(), "(FILLER CHECK) Ad duration:" + filler.getDuration() + ", " +
                "elapsed: " + (metadata.getPlayhead() - filler.getStart() + mInterSegmentTimeout));
        // the inter-segment timeout is added to the elapsed time
        return metadata.getPlayhead() - filler.getStart() + mInterSegmentTimeout >= filler.getDuration();
    }

    // Pending metadata forces the out-of-sequence path, which clears the pending entry and
    // restarts tracking from this metadata.
    private boolean isMetadataInSequence(TimedMetadata prev, TimedMetadata latest) {
        if (mPendingTimedMetadata != null) {
            YoLog.d(16, Constant.getLogTag(), "Pending metadata");
            return false;
        }
        return latest.isInSequence(prev);
    }

    // Poller callback: status 400 is treated as session timeout. Any other status records the
    // poll's target duration, which later feeds getMetadataTimeout, and parses a non-empty body.
    void onResponse(byte[] response, int status, int duration) {
        if (status == HttpURLConnection.HTTP_BAD_REQUEST)
            onSessionTimeout();
        else {
            setTargetDuration(duration);
            if (response.length > 0)
                parseAnalyticPayload(response);
        }
    }

    // Synchronized so the break lists do not change under metadata handling. Returns early on no
    // data, an unchanged payload or no breaks; none of these replays pending or historical
    // metadata.
    synchronized void parseAnalyticPayload(byte[] response) {
        AnalyticPayload inline = AnalyticParser.parse(response, this);

        if (inline == null) {
            YoLog.d(4, Constant.getLogTag(), "Analytic Poll complete, no data");
            return;
        }

        YoLog.d(4, Constant.getLogTag(), "Analytic Poll complete, data received");
        YoLog.d(64, Constant.getLogTag(), inline.toString(false));

        if (inline.equals(getLastAnalyticUpdate())) {
            YoLog.d(64, Constant.getLogTag(), "Content unchanged, analytic update not delivered");
            return;
        }

        // Stored before the break check, so an identical break-less payload next time stops at the
        // equality test.
        setLastAnalyticUpdate(inline);

        if (!inline.hasAdBreaks()) {
            YoLog.d(64, Constant.getLogTag(), "No ad breaks in payload, discarding");
            return;
        }

        YoLog.trace("sdk analytics " + inline.getLinearAdBreaks().size() + " " + inline.getNonLinearAdBreaks().size() +
                " " + inline.getDisplayAdBreaks().size());
        boolean sendCallback = false;

        for (AdBreak newBreak : inline.getLinearAdBreaks()) {
            // A linear break without adverts is never tracked: its breakStart and breakEnd beacons
            // fire together at the current playhead.
            if (newBreak.getAdverts().isEmpty()) {
                ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead());

                TrackingReport event = newBreak.getTrackingReport("breakStart", true);
                getReportsManager().fireBeacon(event, params);

                event = newBreak.getTrackingReport("breakEnd", true);
                getReportsManager().fireBeacon(event, params);
            }
            else {
                mLinearAdBreaks.add(newBreak);
                sendCallback = true;
            }
        }

        for (AdBreak newBreak : inline.getNonLinearAdBreaks()) {
            mNonLinearAdBreaks.add(newBreak);
            sendCallback = true;
        }

        for (AdBreak newBreak : inline.getDisplayAdBreaks()) {
            mDisplayAdBreaks.add(newBreak);
            sendCallback = true;
        }

        // One analytic-update callback covers all breaks added from this payload.
        if (sendCallback)
            getReportsManager().raiseAnalyticUpdateCallback(this);

        // Pending metadata goes first because it may start an advert and set the current break
        // that processHistoricalData needs.
        processPendingMetadata();
        processHistoricalData();
    }

    // Content not recognised as HLS is parsed as DASH. Each failure sets the playback URL to the
    // requested URL so playback can proceed without analytics. Result codes are -20 for an
    // unparsable manifest, 0 for a missing analytics URL and -3 for a malformed one.
    private void parseManifestResponse(HttpResponse response, String playlistUrl) {
        PlaylistPayload playlist;
        // The bytes are decoded with the platform default charset.
        String content = new String(response.getContent());

        if (HlsManifestParser.isHlsManifest(content)) {
            YoLog.d(64, Constant.getLogTag(), "Processing HLS master manifest: " + playlistUrl);
            playlist = HlsManifestParser.parse(playlistUrl, content);
        }
        else {
            YoLog.d(64, Constant.getLogTag(), "Processing DASH manifest: " + playlistUrl);
            playlist = DashManifestParser.parse(content.getBytes());
        } // end HLS / DASH check

        if (playlist == null) {//parsing has failed somewhere
            setPlaybackUrl(playlistUrl);//in case parsing fails set this here
            YoLog.w(Constant.getLogTag(), "Manifest processing unsuccessful");
            completeWithStatus(SessionResult.NO_ANALYTICS, -20);
        }
        else if (TextUtils.isEmpty(playlist.getAnalyticUrl())) {
            setPlaybackUrl(playlistUrl);//in case parsing fails set this here
            YoLog.e(Constant.getLogTag(), "Analytics URL not found in manifest payload");
            YoLog.w(Constant.getLogTag(), "Manifest processing unsuccessful");
            completeWithStatus(SessionResult.NO_ANALYTICS, 0);
        }
        else if (HttpConnection.getUrl(playlist.getAnalyticUrl()) == null) {
            setPlaybackUrl(playlistUrl);//in case parsing fails set this here
            YoLog.e(Constant.getLogTag(), "Malformed analytics URL in manifest payload");
            YoLog.w(Constant.getLogTag(), "Manifest processing unsuccessful");
            completeWithStatus(SessionResult.NO_ANALYTICS, -3);
        }
        else {// session has initialised
            setPlaylistProperties(playlist);
            mInterSegmentTimeout = playlist.getIntersegmentTimeout();
            completeWithStatus(SessionResult.INITIALISED, 0);
            YoLog.d(2, Constant.getLogTag(), "Successful, url: " + getPlaybackUrl());
        }
    }

    // Historical metadata is only usable against the current break; without one the list is
    // dropped. For each advert found it fires every linear report named in its tracking schedule
    // and then removes those keys so they cannot fire again. The list is emptied afterwards either
    // way.
    private synchronized void processHistoricalData() {
        // adbreak present, process historical events
        AdBreak currentBreak = getCurrentAdBreak();
        if (currentBreak == null)
            mHistoricalTimedMetadata.clear();
        else {
            for (TimedMetadata metadata : mHistoricalTimedMetadata) {
                String mediaId = metadata.getMediaId();
                Advert advert = currentBreak.getAdvertFromIdentifier(mediaId);
                if (advert != null) {
                    YoLog.d(8, Constant.getLogTag(), "Firing Beacons for historical advert: " + mediaId);
                    // Parameters carry the advert's own start, asset URI and macros so the beacons
                    // describe that advert rather than the present moment.
                    ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(getPlayhead(), advert.getStart(),
                            advert.getLinearCreative().getAssetUri(), advert.getMacroSubstitutions());
                    List<String> keysToFire = new ArrayList<>();
                    for (Map.Entry<String, String> entry : advert.getTrackingSchedule().entrySet()) {
                        keysToFire.add(entry.getKey());
                        TrackingReport event = advert.getTrackingReportLinear(entry.getValue());
                        if (event != null) {
                            YoLog.d(8, Constant.getLogTag(), "Firing Beacons(s) for event: " + entry.getValue());
                            getReportsManager().fireBeacon(event, params);
                        }
                    }
                    //after we have fired the advert, remove these keys from the tracking schedule to avoid duplication
                    removeKeysFromTrackingSchedule(keysToFire);
                }
            }
            mHistoricalTimedMetadata.clear();
        }
    }

    // Replaces any queued watchdog with one that ends the whole break after the given
    // milliseconds.
    private synchronized void scheduleAdvertBreakEnd(int interval) {
        cancelScheduleWatchdog();

        if (mExecutor != null) {
            mAdvertEndWatchdog = mExecutor.schedule(new MetadataWatchdog(true), interval, TimeUnit.MILLISECONDS);
            YoLog.d(16, Constant.getLogTag(), "Scheduled adbreak end watchdog timer: " + interval + "ms");
        }
    }

    // Replaces any queued watchdog with one that ends the current advert, or the break if metadata
    // is pending, after the metadata-derived timeout.
    private synchronized void scheduleAdvertEnd(TimedMetadata metadata) {
        cancelScheduleWatchdog();

        if (mExecutor != null) {
            int interval = getMetadataTimeout(metadata);
            mAdvertEndWatchdog = mExecutor.schedule(new MetadataWatchdog(false), interval, TimeUnit.MILLISECONDS);
            YoLog.d(16, Constant.getLogTag(), "Scheduled advert end watchdog timer: " + interval + "ms");
        }
    }

    // Polling begins only here. A second start, or a start on an uninitialised session, only logs
    // a warning.
    @Override public synchronized void onPlaybackStart(long playhead) {
        if (!isNotPlaying())
            YoLog.w(Constant.getLogTag(), "Reporting START when start has already been reported");
        else if (getSessionResult() != SessionResult.INITIALISED)
            YoLog.w(Constant.getLogTag(), "Reporting START when session is not initialised");
        else {
            super.onPlaybackStart();
            mAnalyticPoller.start();
        }
    }

    // Metadata is not expected while paused, so the watchdog must not end adverts during the
    // pause.
    @Override public synchronized void onPlaybackPause() {
        super.onPlaybackPause();
        cancelScheduleWatchdog();
    }

    // Checked before the superclass call so the state seen is the pre-resume one. A current advert
    // gets the target-duration timeout; a break with no advert gets the inter-segment timeout.
    @Override public synchronized void onPlaybackResume() {
        if (isNotPlaying() && !isPlaybackBuffering()) {
            if (getCurrentAdvert() != null)
                scheduleAdvertEnd(null);
            else if (getCurrentAdBreak() != null)
                scheduleAdvertBreakEnd(mInterSegmentTimeout);
        }

        super.onPlaybackResume();
    }

    // Stalls stop metadata just as pauses do, so the watchdog is cancelled until playback
    // continues.
    @Override public synchronized void onPlaybackStall() {
        super.onPlaybackStall();
        cancelScheduleWatchdog();
    }

    // Re-arms only when actually buffering, checked before the superclass clears that state.
    @Override public synchronized void onPlaybackContinue() {
        if (isPlaybackBuffering()) {
            if (getCurrentAdvert() != null)
                scheduleAdvertEnd(null);
            else if (getCurrentAdBreak() != null)
                scheduleAdvertBreakEnd(mInterSegmentTimeout);
        }

        super.onPlaybackContinue();
    }

    // Metadata is ignored while buffering or not playing. The watchdog is re-armed before the
    // duplicate check, so repeated metadata still keeps the advert alive. Advert lookup also
    // retires earlier adverts and breaks; unknown adverts become pending or historical, and known
    // ones go down the in-sequence or out-of-sequence path.
    @Override public synchronized void onTimedMetadata(TimedMetadata metadata) {
        YoLog.d(16, Constant.getLogTag(), "(Session:" + Integer.toHexString(System.identityHashCode(this)) + ") Received metadata: " + metadata + ", timestamp: " + metadata.getTimestamp());

        if (isPlaybackBuffering()) {
            YoLog.w(Constant.getLogTag(), "Playback buffering - should not be receiving timed metadata");
            return;
        }

        if (isNotPlaying()) {
            YoLog.w(Constant.getLogTag(), "Playback not playing - should not be receiving timed metadata");
            return;
        }

        // re-set watchdog to clear in response to events further down
        scheduleAdvertEnd(metadata);

        if (metadata.isDuplicate(mLastTimedMetadata)) {
            YoLog.d(16, Constant.getLogTag(), "Duplicate metadata: " + metadata);
            return;
        }

        String mediaId = metadata.getMediaId();
        Advert advert = getFirstAdvertRemovingAllPrevious(mediaId);

        // metadata not found within mLinearAdBreaks - add to pending or historical
        if (advert == null) {
            // Pending metadata waits for its analytics, and an immediate poll request is made so
            // that analytics can arrive sooner.
            if (metadata.isFirstInSequence()) {
                YoLog.d(16, Constant.getLogTag(), "FIRST pending metadata for advert: " + mediaId);
                mPendingTimedMetadata = metadata;
                mLastTimedMetadata = null;

                // force a poll so the analytic for the pending metadata can arrive
                if (mAnalyticPoller != null)
                    mAnalyticPoller.request();
            }
            else if (metadata.isLastInSequence()) {
                // Moving pending to historical lets beacons fire after the sequence ends, once the
                // analytics arrive.
                if (getSessionProperties().getFireHistoricalBeacons() && mPendingTimedMetadata != null) {
                    YoLog.d(16, Constant.getLogTag(), "LAST pending metadata for advert: " + mediaId + ", moving to historical list");
                    mHistoricalTimedMetadata.add(mPendingTimedMetadata);
                    mPendingTimedMetadata = null;    // get ready for more pending metadata if necessary
                }
            }

            // mark an ad break as started if not already
            onAdvertBreakStart(null);
            return;
        }

        if (isMetadataInSequence(mLastTimedMetadata, metadata)) {
            mLastTimedMetadata = metadata;
            handleMetadataInSequence(advert, metadata);
        }
        else {
            // out of sequence (or first timed metadata), end the last advert and start the new one
            YoLog.d(16, Constant.getLogTag(), "Metadata out of sequence");
            // Last metadata is updated on both paths so the next sequence check compares against
            // this one.
            mLastTimedMetadata = metadata;
            mPendingTimedMetadata = null;
            handleMetadataOutOfSequence(advert, metadata);
        }
    }

    // First-in-sequence starts the advert. Last-in-sequence ends the current advert as played out,
    // but a filler only once it has expired. Other metadata advances timeline tracking by the
    // elapsed time, floored at 0, or only opens the break when no advert is current.
    private void handleMetadataInSequence(Advert advert, TimedMetadata metadata) {
        Advert current = getCurrentAdvert();

        if (metadata.isFirstInSequence())
            onAdvertStart(advert, metadata.getPlayhead());
        else if (metadata.isLastInSequence()) {
            // last metadata event for current advert ...
            // a filler only ends once expired, otherwise assume played out
            if (current != null) {
                if (current.isFiller() && !hasFillerExpired(current, metadata))
                    return;

                onAdvertEnd(AdvertStatus.PLAYED_OUT);
            }
        }
        else {
            // metadata is neither first nor last for current advert
            if (current != null) {
                // Example: a filler with 10000 ms duration ends at a segment boundary once elapsed
                // time plus the inter-segment timeout reaches 10000.
                if (metadata.isLastInSegment() && current.isFiller() && hasFillerExpired(current, metadata)) {
                    YoLog.d(16, Constant.getLogTag(), "Filler expired, ending advert and break");
                    onAdvertEnd(AdvertStatus.PLAYED_OUT);
                }
                else
                    signalTimelineTrackingEvents(Math.max(metadata.getPlayhead() - current.getStart(), 0));
            }
            else
                onAdvertBreakStart(advert);
        }
    }

    // With no current advert, first-in-sequence metadata starts the advert. Any other metadata
    // replaces the advert watchdog with a break-end timeout while beacons catch up. For a
    // different advert the current one ends as not played out. Out-of-sequence metadata for the
    // current advert changes nothing beyond the watchdog set earlier.
    private void handleMetadataOutOfSequence(Advert advert, TimedMetadata metadata) {
        Advert current = getCurrentAdvert();

        if (current == null) {
            if (metadata.isFirstInSequence())
                onAdvertStart(advert, metadata.getPlayhead());
            else    // catching up on beacons
                scheduleAdvertBreakEnd(mInterSegmentTimeout);    // simple time-out for validity checking
        }
        else if (!current.getMediaIdentifier().equals(advert.getMediaIdentifier())) {
            // metadata belongs to a different advert - end the current one
            onAdvertEnd(AdvertStatus.NOT_PLAYED_OUT);

            // A new advert whose sequence has already finished, or an expired filler, is marked
            // inactive instead of started, and the break ends if nothing in it remains active.
            if (metadata.isFirstInSequence())
                onAdvertStart(advert, metadata.getPlayhead());
            else if (metadata.isLastInSequence() ||
                    (advert.isFiller() && metadata.isLastInSegment() && hasFillerExpired(advert, metadata))) {
                advert.setInactive();
                if (getCurrentAdBreak() != null && !getCurrentAdBreak().isActive())
                    onAdvertBreakEnd();
                    // ... else ad-break will end by successive watchdog expiry
            }
        }
    }

    // Without a policy handler pausing is refused.
    @Override public boolean canPause() {
        return mPolicyHandler != null && mPolicyHandler.canPause(getPlayhead(), mLinearAdBreaks);
    }

    // Without a policy handler the result is -1; otherwise the handler decides from the playhead
    // and linear breaks.
    @Override public int canSkip() {
        return mPolicyHandler != null ? mPolicyHandler.canSkip(getPlayhead(), mLinearAdBreaks, 0) : -1;
    }

    // Without a policy handler the seek resolves to the current playhead, so the position does not
    // move.
    @Override public long willSeekTo(long position) {
        return mPolicyHandler != null ? mPolicyHandler.willSeekTo(position, mLinearAdBreaks, getPlayhead()) : getPlayhead();
    }
}
