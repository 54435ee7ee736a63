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
import java.util.Date;
import java.util.List;

/**
 * Session class for DVRLive (seekable livestream) playback.
 */
public final class SessionDVRLive extends SessionSeekable
{
    /**
     * Null until initialiseFromPayload accepts a valid pause URL; initialisePoller creates no
     * pollers while this is null.
     */
    private String           mPauseUrl;             ///< Url to call when playback paused
    private UrlPoller        mAnalyticPoller;       ///< Analytic poller
    private UrlPoller        mPausePoller;          ///< Pause poller

    /**
     * All four window fields use -1 for "no PDT seen yet". Many methods test mStreamStart == -1 to
     * block pausing, skipping and seeking until the first PDT data arrives.
     */
    private long mStreamStart      = -1;            ///< Stream start (unix ms)
    private long mWindowStart      = -1;            ///< Playback window offset (ms since stream start)
    private long mWindowEnd        = -1;            ///< Playback window end    (ms since stream start)
    private long mWindowSize       = -1;            ///< Playback window size   (ms)

    private long mInitialPlayhead  = -1;            ///< Initial playhead position (ms, taken early in onPlaybackStart())
    /**
     * Set in onPlayheadUpdate when no pdtStart/End arrives within one target duration. Cleared
     * only when a payload brings pdtInitial.
     */
    private boolean mIsFallbackLive = false;        ///< True when we treat the stream as pure live
    /**
     * Limits the early extra analytic request in onPlayheadUpdate to one per session.
     */
    private boolean mFallbackPollRequested = false; ///< True when we have made an additional early poll request

    /**
     * Create and initialise new instance of <code>{@link SessionDVRLive}</code>.
     * <p>
     * Parse a playlist or manifest (dependent on stream being HLS or DASH) as required.
     *
     * @param url                   HLS or DASH stream url
     * @param props                 Optional <code>{@link SessionProperties}</code> to be set in the <code>{@link Session}</code>.
     *                              This may be <CODE>null</CODE>.
     * @param eventListener         Called on completion of the initialise process
     */
    public static void
    create(final String url, final Session.SessionProperties props, final EventListener<Session> eventListener)
    {
        // Construction and the network fetch run on the shared executor, so create returns before
        // the session exists.
        Session.EXECUTOR.submit(() ->
        {
            SessionDVRLive session = new SessionDVRLive(props);
            session.initialiseFromSession(url, eventListener);
        });
    }

    /**
     * Create and initialise new instance of <code>{@link SessionDVRLive}</code>.
     * <p>
     * Parse a playlist or manifest (dependent on stream being HLS or DASH) as required.
     *
     * @param eventListener Called on completion of the initialise process
     * @param props         Optional <code>{@link SessionProperties}</code> to be set in the
     *                      <code>{@link Session}</code>.  This may be <CODE>null</CODE>.
     * @param details       Content of playlist file
     * @param responseCode  Playlist file fetch response code
     */
    static void
    createFromProxy(
            final EventListener<Session> eventListener, final Session.SessionProperties props,
            final PlaylistPayload details, final int responseCode)
    {
        Session.EXECUTOR.submit(() ->
        {
            SessionDVRLive session = new SessionDVRLive(props);
            // 2xx and 3xx responses with details count as a successful fetch. Every other case
            // goes to handleCreateError.
            if (responseCode >= 200 && responseCode < 400 && details != null)
            {
                session.initialiseFromProxy(details);
                if (session.getSessionResult() == Session.SessionResult.INITIALISED)
                {
                    session.initialisePoller();
                }
            }
            else
            {
                handleCreateError(session, details, responseCode);
            }

            // The listener is always called, on success or failure, with the session whatever its
            // result.
            eventListener.handle(new Event<Session>(session));
        });
    }

    /**
     * Handle playlist fetch errors.
     *
     * @param session   DVR Live session instance
     * @param details   Contents of playlist file
     * @param responseCode Code returned from HTTP fetch
     */
    private static void
    handleCreateError(
            SessionDVRLive session, PlaylistPayload details, int responseCode)
    {
        // A 200 with no details means the fetch worked but parsing did not, which gives
        // NO_ANALYTICS and -20. Any other failure keeps the HTTP code as the result code.
        if (responseCode == HttpURLConnection.HTTP_OK && details == null)
        {
            session.setState(Session.SessionResult.NO_ANALYTICS);
            session.setResultCode(-20);
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
        }
        else
        {
            session.setResultCode(responseCode);
            YoLog.e(Constant.getLogTag(), "DVRLive proxy initialisation failed (" +
                    session.getResultCode() + ")");
        }
    }

    /**
     * Private constructor.
     *
     * @param props List of properties to be set in the <code>{@link Session}</code>. These
     *              properties are used for the initial playlist/manifest request only.  They do
     *              not persist beyond initialisation, and will not be used for other Url requests
     *              associated with this <code>{@link Session}</code>.  This may be
     *              <CODE>null</CODE>
     */
    private
    SessionDVRLive(SessionProperties props)
    {
        super(props);
    }

    /**
     * Constructor setting the analytic and playback Urls directly.
     *
     * @param props List of properties to be set in the <code>{@link Session}</code>. These
     *              properties are used for the initial playlist/manifest request only.  They do
     *              not persist beyond initialisation, and will not be used for other Url requests
     *              associated with this <code>{@link Session}</code>.
     *              This may be <CODE>null</CODE>
     * @param analyticUrl  Analytic Url to be used
     * @param playerUrl    Playback Url to be used
     */
    SessionDVRLive(SessionProperties props, String analyticUrl, String playerUrl)
    {
        this(props);
        setAnalyticsUrl(analyticUrl);
        setPlaybackUrl(playerUrl);
    }

    /**
     * Initialise instance variables from playlist file.
     *
     * @param  details Contents of playlist file
     */
    private void
    initialiseFromProxy(PlaylistPayload details)
    {
        // Null details leave the session result unchanged.
        if (details != null)
        {
            YoLog.trace("sdk initFromProxy");
            setPlaybackUrl(details.getLocation());
            initialiseFromPayload(details);
        }
    }

    /**
     * Initialise instance variables from HLS/DASH asset url.
     *
     * @param url             Url of HLS or DASH stream
     * @param eventListener   Called on completion of the initialise process
     */
    private void
    initialiseFromSession(final String url, final EventListener<Session> eventListener)
    {
        YoLog.trace("sdk init");
        HttpRequest request = new HttpRequest(url, getSessionProperties().getCustomHttpHeaders(),
                getSessionProperties().getUserAgent(), getSessionProperties().getRequestTimeout());

        HttpConnection.get(request, (Event<HttpResponse> event) ->
        {
            HttpResponse response = event.getPayload();

            if (response.isSuccess())
            {
                if (JSONParser.isJSON(response.getContentType()))
                {
                    initialiseFromJsonResponse(response);
                }
                else
                {
                    PlaylistPayload payload = parseManifestResponse(response, url);
                    // The requested URL is set first. On success initialiseFromPayload replaces it
                    // with the manifest location.
                    setPlaybackUrl(url);
                    initialiseFromPayload(payload);
                    if (getSessionResult() == Session.SessionResult.INITIALISED)
                    {
                        initialisePoller();
                    }
                }
            }
            else
            {
                YoLog.e(Constant.getLogTag(), "Primary Url request failed: " + url +
                        ", status: " + response.getStatus() + ", error: " + response.getErrorCode());

                // The connection error code is preferred. The HTTP status is used only when that
                // code is 0.
                int code = response.getErrorCode().getValue();
                completeWithStatus(Session.SessionResult.FAILED,
                        (code != 0) ? code : response.getStatus());
            }

            // Called after both success and failure, from the HTTP callback rather than the
            // executor.
            eventListener.handle(new Event<Session>(this));
        });
    }

    /**
     * Duration of playable session. For seekable streams this is the end of the DVR window
     * (ms since stream start).
     */
    @Override
    public int
    getDuration()
    { return (int) mWindowEnd; }

    /** Get stream start (unix ms) */
    public long
    getStreamStart()
    { return mStreamStart; }

    /** Get playback window start (ms since stream start) */
    public long
    getWindowStart()
    { return mWindowStart; }

    /** Get playback window end (ms since stream start) */
    public long
    getWindowEnd()
    { return mWindowEnd; }

    /** Get playback window size (ms) */
    public long
    getWindowSize()
    { return mWindowSize; }

    /**
     * Mark ad breaks prior to the given playhead as inactive.
     *
     * @param playhead Playhead position (ms)
     */
    @Override
    public void
    setAdBreaksInactivePriorTo(long playhead)
    { super.setAdBreaksInactivePriorTo(playhead); }

    /**
     * Returns resources associated with this Session.
     * <P>
     * Intended for use where we are removing the current session but not necessarily about
     * to switch to the next (or any other) session as yet, or perhaps ever.
     */
    @Override
    public synchronized void
    shutdown()
    {
        // The pollers are nulled after shutdown, so a later onPlaybackStart, onPlaybackPause or
        // onPlaybackResume finds them null and does nothing with them.
        super.shutdown();
        if (mAnalyticPoller != null)
        {
            mAnalyticPoller.shutdown();
            mAnalyticPoller = null;
        }
        if (mPausePoller != null)
        {
            mPausePoller.shutdown();
            mPausePoller = null;
        }

        YoLog.d(2, Constant.getLogTag(), "resources released");
    }

    /**
     * Returns the type of the <code>{@link Session}</code>.
     *
     * @return <code>{@link Session.PlaybackMode#DVRLIVE}</code>
     */
    @Override
    public Session.PlaybackMode
    getPlaybackMode()
    { return Session.PlaybackMode.DVRLIVE; }

    /**
     * Initialise the pollers, once we know that the session was successfully initialised.
     * pause poll will still not fire until onPlaybackPause is received.
     */
    void
    initialisePoller()
    {
        // Both pollers are created together or not at all. If either URL is missing,
        // onPlaybackStart never starts polling.
        if (getAnalyticsUrl() != null && mPauseUrl != null &&
                getSessionResult() == Session.SessionResult.INITIALISED)
        {
            mAnalyticPoller = new UrlPoller(getAnalyticsUrl(), this::onResponse, getSessionProperties().getRequestTimeout());
            // Pause poll responses are ignored. The requests themselves keep the session alive
            // while paused.
            mPausePoller    = new UrlPoller(mPauseUrl, (content, responseCode, pollInterval) -> {},
                                            getSessionProperties().getRequestTimeout());
        }
    }

    /**
     * Apply an early return time to the linear adbreak at that position.
     * <p>
     * If the adbreak is no longer valid after the adjustment it is removed.
     *
     * @param earlyReturnTime   Early return time (ms)
     */
    void
    adjustForEarlyReturn(long earlyReturnTime)
    {
        // 0 means the payload carried no early return.
        if (earlyReturnTime != 0)
        {
            AdBreak adBreak = getAdBreakForPlayhead(earlyReturnTime);
            if (adBreak != null && adBreak.adjustForEarlyReturn(earlyReturnTime))
            {
                getReportsManager().raiseEarlyReturnCallback(adBreak, this);
                if (!adBreak.isValid())
                {
                    // An invalid break is removed after the early-return callback has already been
                    // raised for it.
                    mLinearAdBreaks.remove(adBreak);
                }
            }
        }
    }

    /**
     * Called to remove any linear adbreaks that are no longer valid.
     * <P>
     * It might be best to call this just after accessing new analytics and before trying
     * to use the content.
     */
    void
    removeExpiredBreaks()
    {
        /* Discard all breaks that are now out of the DVR window, as they will never be used. */

        long threshold = (mStreamStart == -1) ? getPlayhead() : mWindowStart;
        // The current break is captured before any removal, so the loop can still detect that it
        // is about to remove the break being played.
        AdBreak currentBreak = getAdBreakForPlayhead(getPlayhead());

        // The loop runs backwards so that remove(i) does not shift entries not yet visited. A
        // break goes when its end is at or before the window start, or before the playhead when
        // there is no PDT. For example, start 10000 and duration 30000 end at 40000, and a window
        // start of 40000 removes the break.
        for (int i = mLinearAdBreaks.size() - 1; i >= 0; --i)
        {
            AdBreak adBreak  = mLinearAdBreaks.get(i);
            long adBreakEnd = adBreak.getStart() + adBreak.getDuration();
            if (adBreakEnd <= threshold)
            {
                YoLog.d(2,
                    Constant.getLogTag(),
                    "Removing adbreak, start:" + adBreak.getStart() + ", duration:" + adBreak.getDuration());

                // Removing the break in progress closes its advert and the break first, so the end
                // callbacks still fire.
                if (adBreak == currentBreak)
                {
                    YoLog.d(2, Constant.getLogTag(),
                            "Removing the current adbreak");
                    Advert advert = currentBreak.getAdvert((int) getPlayhead());
                    if (advert != null)
                    {
                        advert.setInactive();
                    }
                    onAdvertEnd();
                    onAdvertBreakEnd();
                }

                mLinearAdBreaks.remove(i);
            }
        }
    }

    /**
     * Update for DVRLive session associated with given streaming mode.
     *
     * @param content HLS or DASH (xml) data
     */
    void
    updatePayload(byte[] content)
    {
        // Goes through the same path as a poll response, including the duplicate check.
        parseAnalyticPayload(content);
    }

    /**
     * Sets stream start time (unix ms)
     */
    void
    setStreamStart(long start)
    { mStreamStart = start; }

    /**
     * Sets playback window start time (ms since stream start)
     */
    void
    setWindowStart(long start)
    { mWindowStart = start; }

    /**
     * Sets playback window end time (ms since stream start)
     */
    void
    setWindowEnd(long end)
    { mWindowEnd = end; }

    /** Return pause url associated with current session */
    String
    getPauseUrl()
    { return mPauseUrl; }

    /**
     * <code>{@link UrlPoller}</code> analytic <code>{@link Event}</code> handler.
     *
     * @param content  Payload content
     * @param status   HTTP response status
     * @param pollRate requested poll rate
     */
    void
    onResponse(byte[] content, int status, int pollRate)
    {
        // HTTP 400 from the analytic poll is taken as session timeout. The body is not parsed.
        if (status == HttpURLConnection.HTTP_BAD_REQUEST)
        {
            onSessionTimeout();
        }
        else
        {
            // The server's poll rate becomes the target duration that onPlayheadUpdate uses for
            // its fallback deadlines.
            setTargetDuration(pollRate);
            // An empty body means there is no new data. Content is assumed non-null here.
            if (content.length > 0)
            {
                parseAnalyticPayload(content);
            }
        }
    }

    /**
     * Called with new analytic payload, and processes it for us to report.
     * @param body The new analytic payload
     */
    synchronized void
    parseAnalyticPayload(byte[] body)
    {
        // Synchronized because poll responses and updatePayload can both reach this method.
        AnalyticPayload payload = AnalyticParser.parse(body, this);

        if (payload == null)
        {
            YoLog.d(4, Constant.getLogTag(), "Analytic Poll complete, no data");
            return;
        }
        YoLog.d(4, Constant.getLogTag(), "Analytic Poll complete, data received");

        // A payload equal to the last delivered one is dropped. Only delivered payloads are
        // stored, at setLastAnalyticUpdate.
        if (payload.equals(getLastAnalyticUpdate()))
        {
            YoLog.d(64,
                Constant.getLogTag(), "Content unchanged, analytic update not delivered");
            return;
        }

        /*
         * If we now have good PDT information, return to normal DVRLive mode.
         */
        if (mStreamStart == -1)
        {
            // pdtInitial sets the stream start only while it is unset. Later payloads never move
            // it.
            Date streamStart = payload.getPdtInitial();
            if (streamStart != null)
            {
                mStreamStart = streamStart.getTime();
                if (mIsFallbackLive)
                {
                    YoLog.d(64, Constant.getLogTag(),
                            "Received pdtInitial; returning to DVRLive");
                    mIsFallbackLive = false;
                }
            }
        }

        // The early return is applied before the fallback discard below, so it takes effect even
        // for payloads without ad breaks.
        long earlyReturn = payload.getEarlyReturn();
        if (earlyReturn != 0)
        {
            adjustForEarlyReturn(earlyReturn);
        }

        /*
         * If we are in fallback live, ignore updates that have nothing of interest to us.
         */
        if (mIsFallbackLive && !payload.hasAdBreaks())
        {
            YoLog.d(64, Constant.getLogTag(),
                "FallbackLive: No ad breaks in payload, discarding");
            return;
        }

        // The window moves before the new breaks are merged and expired. Breaks are then judged
        // against the new window start, which keeps them from being dropped and re-added.
        boolean moved = moveDVRWindow(payload);
        List<AdBreak> linearBreaks = payload.getLinearAdBreaks();
        List<AdBreak> nonLinearBreaks = payload.getNonLinearAdBreaks();
        List<AdBreak> displayBreaks = payload.getDisplayAdBreaks();
        int linearCount = linearBreaks.size();
        int nonLinearCount = nonLinearBreaks.size();
        int displayCount = displayBreaks.size();

        // Breaks are appended with no duplicate check here.
        mLinearAdBreaks.addAll(linearBreaks);
        mNonLinearAdBreaks.addAll(nonLinearBreaks);
        mDisplayAdBreaks.addAll(displayBreaks);

        YoLog.d(64, Constant.getLogTag(),
                payload.toString(true));

        if (mStreamStart == -1)
        {
            YoLog.d(64, Constant.getLogTag(),
                "Received: " + linearCount + " linear, " + nonLinearCount +
                    " nonlinear, " + displayCount + " display ad breaks");
        }
        else
        {
            YoLog.d(64, Constant.getLogTag(),
                    "Received: " + linearCount + " linear, " + nonLinearCount +
                            " nonlinear, " + displayCount + " display ad breaks, new window start:" +
                            mWindowStart + ", end:" + mWindowEnd + " (total:" + mWindowSize + ")");
        }

        // Runs after the merge, so newly received breaks already outside the window are discarded
        // straight away.
        removeExpiredBreaks();

        // && binds tighter than ||. The callback fires for a window move once the stream start is
        // known, for any ad breaks, or for a positive early return.
        if (mStreamStart != -1 && moved || payload.hasAdBreaks() || (earlyReturn > 0))
        {
            YoLog.trace("sdk analytics " + linearCount + " " + nonLinearCount + " " +
                    displayCount + " " + getDuration());

            setLastAnalyticUpdate(payload);
            getReportsManager().raiseAnalyticUpdateCallback(this);
        }
    }

    /**
     * Call this just after parsing a payload and before processing the ad breaks.
     * This allows the window to be moved before breaks are discarded, to avoid flapping.
     *
     * @param payload The payload just parsed
     * @return        True if there was a change in the PDT-derived duration window, false otherwise.
     */
    private boolean
    moveDVRWindow(AnalyticPayload payload)
    {
        boolean moved = false;
        // In fallback live the window is never updated, so this returns false.
        if (!mIsFallbackLive)
        {
            Date dateStart = payload.getPdtStart();
            Date dateEnd = payload.getPdtEnd();
    
            if (dateStart != null && dateEnd != null)
            {
                long start = dateStart.getTime();
                long end = dateEnd.getTime();
    
                // With no pdtInitial yet, the first pdtStart becomes the stream start. The window
                // then begins at 0.
                if (mStreamStart == -1)
                {
                    mStreamStart = start;
                }
    
                // The window is made relative to the stream start. For example, stream start
                // 1000000, pdtStart 1060000 and pdtEnd 1180000 give a window of 60000 to 180000
                // with size 120000.
                start -= mStreamStart;
                end -= mStreamStart;
                
                if (start != mWindowStart || end != mWindowEnd)
                {
                    moved = true;
                    mWindowStart = start;
                    mWindowEnd = end;
                    mWindowSize = end - start;
                }
            }
            else
            {
                YoLog.w(Constant.getLogTag(), "PDT start/end value(s) invalid or missing");
            }
        }

        return moved;
    }

    /**
     * Extract HLS master playlist or DASH manifest information from Response object.
     *
     * @param rsp  HttpResponse instance
     * @param url Url associated with response
     * @return <code>{@link PlaylistPayload}</code> instance.
     */
    private static PlaylistPayload
    parseManifestResponse(HttpResponse rsp, String url)
    {
        // Decoded with the platform default charset. The DASH branch re-encodes the text with the
        // same charset.
        String manifest = new String(rsp.getContent());
        PlaylistPayload payload;

        // Anything not recognised as HLS is parsed as DASH.
        if (HlsManifestParser.isHlsManifest(manifest))
        {
            YoLog.d(64,
                    Constant.getLogTag(), "Processing HLS master manifest: " + url);
            payload = HlsManifestParser.parse(url, manifest);
        }
        else
        {
            YoLog.d(64,
                    Constant.getLogTag(), "Processing DASH manifest: " + url);
            payload = DashManifestParser.parse(manifest.getBytes());
        }

        return payload;
    }

    /**
     * Initialise variables from <code>{@link PlaylistPayload}</code> content.
     *
     * @param payload Payload instance
     */
    void
    initialiseFromPayload(PlaylistPayload payload)
    {
        // Checks run in order, and each failure ends as NO_ANALYTICS: -20 for no payload, 0 for a
        // missing analytics URL, -3 for a malformed one, 0 for a bad location, and -11 for a
        // missing or malformed pause URL.
        if (payload == null)
        {
            YoLog.e(Constant.getLogTag(), "Unable to process master manifest");
            completeWithStatus(Session.SessionResult.NO_ANALYTICS, -20);
        }
        else if (TextUtils.isEmpty(payload.getAnalyticUrl()))
        {
            YoLog.e(Constant.getLogTag(), "Analytics URL not found in manifest payload");
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
            completeWithStatus(Session.SessionResult.NO_ANALYTICS, 0);
        }
        else if (HttpConnection.getUrl(payload.getAnalyticUrl()) == null)
        {
            YoLog.e(Constant.getLogTag(), "Malformed analytics URL in manifest payload");
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
            completeWithStatus(Session.SessionResult.NO_ANALYTICS, -3);
        }
        else if (HttpConnection.getUrl(payload.getLocation()) == null)
        {
            YoLog.e(Constant.getLogTag(), "Player Url is invalid: " + payload.getLocation());
            YoLog.w(Constant.getLogTag(), "Playlist/manifest processing unsuccessful");
            completeWithStatus(Session.SessionResult.NO_ANALYTICS, 0);
        }
        else
        {
            // Update real playback url
            setPlaybackUrl(payload.getLocation());

            // By this point the playback URL is already updated, even if the pause URL check
            // fails.
            if (TextUtils.isEmpty(payload.getPauseUrl()))
            {
                YoLog.e(Constant.getLogTag(), "Pause URL not found in manifest payload");
                completeWithStatus(Session.SessionResult.NO_ANALYTICS, -11);
            }
            else if (HttpConnection.getUrl(payload.getPauseUrl()) == null)
            {
                YoLog.e(Constant.getLogTag(), "Malformed pause URL in manifest payload");
                completeWithStatus(Session.SessionResult.NO_ANALYTICS, -11);
            }
            else
            {
                // Identifier and URLs are stored before INITIALISED is set, because
                // initialisePoller checks both.
                setIdentifier(payload.getSessionIdentifier());
                setAnalyticsUrl(payload.getAnalyticUrl());
                mPauseUrl = payload.getPauseUrl();
                completeWithStatus(Session.SessionResult.INITIALISED, 0);

                YoLog.d(2,
                        Constant.getLogTag(), "Successful, url: " + getPlaybackUrl());
            }
        }
    }

    /**
     * Initiate analytic-session workflow.
     * <p>
     * Session (and analytic poller) has been initialised.
     *
     * @param playhead Number of milliseconds to skip, measured from the
     *                 start of the playback duration. Can be {@code 0} to
     *                 signify the start.
     */
    @Override
    public synchronized void
    onPlaybackStart(long playhead)
    {
        // START counts only once, only when INITIALISED, and only with an analytic poller.
        // Otherwise mInitialPlayhead keeps its earlier value.
        if (!isNotPlaying())
        {
            YoLog.w(Constant.getLogTag(), "Reporting START when start has already been reported");
        }
        else if (getSessionResult() != Session.SessionResult.INITIALISED)
        {
            YoLog.w(Constant.getLogTag(), "Reporting START when session is not initialised");
        }
        else if (mAnalyticPoller != null)
        {
            // Recorded so that onPlayheadUpdate measures the fallback deadlines from where
            // playback actually began.
            mInitialPlayhead = playhead;
            super.onPlaybackStart();
            mAnalyticPoller.start();
        }
    }

    /**
     * Called to pause analytic-session workflow.
     * <p>
     * Inform analytic connection to pause state.
     */
    @Override
    public synchronized void
    onPlaybackPause()
    {
        // The pause poller starts only from a playing state in an initialised session.
        if (!isNotPlaying() && mPausePoller != null && getSessionResult() == Session.SessionResult.INITIALISED)
        {
            mPausePoller.start();
        }

        super.onPlaybackPause();
    }

    /**
     * Called to resume analytic-session workflow.
     * <p>
     * Stops the pause poller before resuming.
     */
    @Override
    public synchronized void
    onPlaybackResume()
    {
        // The pause poller is stopped only when the session is currently not playing.
        if (isNotPlaying() && mPausePoller != null)
        {
            mPausePoller.stop();
        }

        super.onPlaybackResume();
    }

    /**
     * Playback event handler
     *
     * @param event Player event type
     * @param ms    Playhead position (milliseconds)
     */
    @Override
    public void
    onPlayerEvent(final PlaybackEventHandler.PlayerEvent event, long ms)
    {
        if (event == PlaybackEventHandler.PlayerEvent.SEEK ||
                event == PlaybackEventHandler.PlayerEvent.ADVERT_SKIP ||
                event == PlaybackEventHandler.PlayerEvent.ADVERT_REWIND)
        {
            // Seek, skip and rewind all set the inherited seek flag before the base handler runs.
            mDidSeek = true;
        }

        super.onPlayerEvent(event, ms);
    }

    /**
     * <code>{@link PlaybackListener}</code> event handler.
     */
    @Override
    public void
    onPlayheadUpdate(long ms)
    {
        /*
         * This is really just an additional safety measure. It is possible for two consecutive
         * poller requests to combine into one, meaning that our attempt to make a request at the
         * target duration could turn out to be just the first. Thus we may need to make a second,
         * slightly earlier request if a response has not been committed yet.
         */
        if (mStreamStart == -1 && !mIsFallbackLive && mAnalyticPoller != null && mAnalyticPoller.isRunning())
        {
            // Applies only while the stream start is unknown. For example, with a target of 6000
            // and an initial playhead of 0, one extra request goes out at 3000, and fallback live
            // begins at 6000.
            int targetDuration = getTargetDuration();
            if (ms >= mInitialPlayhead + targetDuration)
            {
                YoLog.w(Constant.getLogTag(), "Did not receive pdtStart/End within " +
                        targetDuration + "ms; going into FallbackLive");
                mIsFallbackLive = true;
            }
            else if (ms >= mInitialPlayhead + targetDuration / 2 && !mFallbackPollRequested)
            {
                YoLog.w(Constant.getLogTag(), "Did not receive pdtStart/End after " +
                        ms + "ms: polling again");
                mFallbackPollRequested = true;
                mAnalyticPoller.request();
            }
        }

        // The heartbeat is handled before the base update on every playhead report.
        handleHeartbeat(ms);
        super.onPlayheadUpdate(ms);
    }

    /**
     * Return boolean indicating if it is OK to pause this session.
     *
     * @return True if pausing is allowed, false otherwise.
     */
    @Override
    public boolean
    canPause()
    {
        // Pausing is refused until a stream start is known.
        return ((mStreamStart != -1) && super.canPause());
    }

    /**
     * Returns a value indicating how many seconds the player should wait if a fast-forward or
     * skip is attempted.
     *
     * @return 0 is now, -1 always, >0 number of seconds.
     */
    @Override
    public int
    canSkip()
    {
        int result = 0;

        // -1 blocks skipping entirely until PDT data arrives. With no policy handler the result
        // stays 0.
        if (mStreamStart == -1)
        {
            result = -1;
        }
        else if (mPolicyHandler != null)
        {
            result = mPolicyHandler.canSkip(getPlayhead(), mLinearAdBreaks, getDuration());
        }

        return result;
    }

    /**
     * Return the seek position most suitable to the current position and analytics.
     *
     * @param rew desired seek position
     * @return correct seek position
     */
    @Override
    public long
    willSeekTo(long rew)
    { return (mStreamStart == -1) ? getPlayhead() : super.willSeekTo(rew); }
}
