package com.yospace.admanagement;

import android.annotation.SuppressLint;

import com.yospace.admanagement.internal.HlsParser;
import com.yospace.admanagement.internal.ManifestParser;
import com.yospace.admanagement.internal.ManifestPayload;
import com.yospace.admanagement.internal.Poller;
import com.yospace.admanagement.internal.StreamInfo;
import com.yospace.admanagement.net.HttpResponse2;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import util.Logger2;

/** 
 * Live Analytics Session<p>
 * 
 * This class extends AdManagementSession by implementing methods necessary to collect ad data from a Live
 * Stream, deliver events when playback position has been notified and process ad metadata to determine if
 * specific player callbacks need to be triggered.
 */
public final class LiveSession extends AdManagementSession
{
    /**
     * Completion action on {@code watchdogExecutor}
     */
    class WatchdogTask implements Runnable
    {
        private final boolean isBreakEnd;

        /**
         * Constructor
         *
         * @param isBreakEnd indicator for processing ad break end
         */
        WatchdogTask(boolean isBreakEnd)
        {
            this.isBreakEnd = isBreakEnd;
        }
        
        /**
         * On expiry ends the ad break, or the current advert when no ad break end was requested
         * and no metadata is pending
         */
        @Override
        public void run()
        {
            Logger2.w(AdvertLogging.getLogTag(), "Watchdog timer expired before metadata was received");
            // Pending metadata means the advert was never matched, so the whole break is ended
            // rather than only the advert.
            if (isBreakEnd || (pendingMetadata != null))
            {
                LiveSession.this.onAdvertBreakEnd();
                return;
            }
            LiveSession.this.onAdvertEnd(AdvertEndReason.NOT_PLAYED_OUT);
        }
    }

    /** Advert End Reason */
    private enum AdvertEndReason
    {
        PLAYED_OUT, NOT_PLAYED_OUT, NEW_ADVERT_STARTING
    }

    /** Indicator for in Ad Break */
    private boolean                         inAdBreak;
    /** Scheduled executor used for watchdog timer for ad break end */
    private ScheduledExecutorService watchdogExecutor = Executors.newSingleThreadScheduledExecutor();
    /** Timeout (ms) used to set delay for ad break end */
    private int                             intersegmentTimeout = 2700;
    /** Analytic poller for {@link Advert} and {@link AdBreak2} updates */
    private Poller                          analyticPoller;
    /** Pending {@link Future} created for ad break end */
    private Future                          watchdogFuture;
    /** Collection of historic segment meta data */
    private final List<SegmentMetadata>     historicalMetadata = new ArrayList<>();
    /** Pending segment meta data set for processing */
    private SegmentMetadata                 pendingMetadata;
    /** Last accepted segment meta data */
    private SegmentMetadata                 lastAcceptedMetadata;
    
    /**
     * Constructor
     * 
     * @param properties of {@link SessionProperties}
     */
    LiveSession(SessionProperties properties)
    {
        super(properties);
        setPlaybackPolicyHandler(new SessionPolicy(SessionMode.LIVE));
    }
    
    /**
     * Release resources on session shutdown
     */
    @Override
    public synchronized void shutdown()
    {
        // After shutdown the executor is null and the scheduling methods then do nothing.
        super.shutdown();
        
        this.cancelScheduleWatchdog();
        if (this.analyticPoller != null)
        {
            this.analyticPoller.shutdown();
            this.analyticPoller = null;
            Logger2.d(2, AdvertLogging.getLogTag(), "Analytic poller cancelled");
        }
        if (this.watchdogExecutor != null)
        {
            this.watchdogExecutor.shutdown();
            this.watchdogExecutor = null;
            Logger2.d(2, AdvertLogging.getLogTag(), "ScheduledExecutorService shutdown");
        }
    }
    
    /** 
     * Create and initialise a {@link LiveSession} object
     * 
     * @param url of manifest
     * @param properties of {@link SessionProperties}
     * @param responseHandler callback handler reference
     */
    public static void create(final String url, final SessionProperties properties, final ResponseHandler responseHandler)
    {
        // Creation runs on the shared executor; the result reaches the caller only through
        // responseHandler.
        AdManagementSession.executor.submit(() ->
        {
            final LiveSession sdk = new LiveSession(properties);
            sdk.initialiseFromSession(url, responseHandler);
        });
    }

    /** Create a Live Proxy {@link LiveSession} object (static)
     * 
     * @param params callback handler receiving the created session
     * @param properties {@link SessionProperties}
     * @param payload {@link ManifestPayload}
     * @param status HTTP response code
     * @param payloadUrl of playlist/manifest
     * @param sessionListener {@link AdManagementSession.SessionCreationListener} object
     */
    static void createFromProxy(ResponseHandler params, final SessionProperties properties,
        final ManifestPayload payload, final int status, final String payloadUrl, SessionCreationListener sessionListener)
    {
        AdManagementSession.executor.submit(() ->
        {
            final LiveSession sdk = new LiveSession(properties);
            // Any status from 200 to 399 with a payload counts as success.
            if ((status >= 200) && (status < 400) && (payload != null))
            {
                sdk.initialiseFromProxy(payload, payloadUrl);
                
                if (sdk.getSessionState() == SessionState.INITIALISED)
                    sdk.initialisePoller();
            }
            else
            {
                LiveSession.handleCreateError(sdk, payload, status);
            }

            // The listener and handler are always notified, whether creation succeeded or failed.
            sessionListener.sessionCreationDone();
            params.handle(new NetworkResponse(sdk));
        });
    }
   
    private synchronized void cancelScheduleWatchdog()
    {
        if (this.watchdogFuture != null)
        {
            // Passing false does not interrupt a task that is already running, so a watchdog
            // firing at this moment can still end the advert or break.
            this.watchdogFuture.cancel(false);
            this.watchdogFuture = null;
            Logger2.d(2, AdvertLogging.getLogTag(), "Cancelled watchdog timer");
        }
    }
    
    private void fireMissedOpportunity(AdBreak2 adBreak)
    {
        if ((adBreak.getTrackingMap() == null) || adBreak.getTrackingMap().isEmpty())
            return;
        
        final AnalyticsDispatcher.BeaconContext beaconCtx = new AnalyticsDispatcher.BeaconContext(
            this.getPlayhead());
        final List<TrackingEvent2> trackingReports = new ArrayList<>(adBreak.getTrackingMap().values());
        this.getReportsManager().fireBeacons(trackingReports, beaconCtx);
    }
    
    private AdBreak2 getAdBreakForAdvert(Advert ad)
    {
        // A null advert or an empty break list yields no break.
        if ((ad == null) || linearAdBreaks.isEmpty())
            return null;
        
        final String mediaId = ad.getMediaIdentifier();
        for (final AdBreak2 adBreak : linearAdBreaks)
        {
            if (adBreak.getAdvertFromIdentifier(mediaId) != null)
                return adBreak;
        }
        return null;
    }
    
    private synchronized Advert getFirstAdvertRemovingAllPrevious(final String mediaId)
    {
        if (linearAdBreaks.isEmpty())
            return null;
        
        int index = -1;
        Advert match = null;
        for (int i=0; i < linearAdBreaks.size(); i++)
        {
            final Collection<Advert> adverts = linearAdBreaks.get(i).getAdverts();
            for (final Advert advert : adverts)
            {
              if (advert.getMediaIdentifier().equals(mediaId) && advert.isActive())
              {
                  match = advert;
                  index = i;
                  break;
              }
              else
              {
                  // Adverts before the match are marked inactive, including those earlier in the
                  // matching break, so a later lookup for their identifiers finds nothing.
                  advert.setInactive();
              }
            }
            if (match != null)
                break;
        }
        
        // Breaks before the matching one are dropped from the front of the list. A match in the
        // first break (index 0) removes nothing. With no match (index -1) nothing is removed, but
        // every advert visited has already been marked inactive.
        if (index > 0)
            linearAdBreaks.subList(0, index).clear();
        return match;
    }
    
    private static void handleCreateError(final LiveSession sdk, final ManifestPayload payload, final int status)
    {
        // HTTP 200 without a payload means no analytics, with result code -20. Any other failure
        // reports the HTTP status as the result code.
        if ((status == HttpURLConnection.HTTP_OK) && (payload == null)) // request succeeded, but playlist/manifest had no ad analytics
        {
            sdk.setState(SessionState.NO_ANALYTICS);
            sdk.setResultCode(-20);
            Logger2.w(AdvertLogging.getLogTag(), "Playlist/manifest processing unsuccessful");
        }
        else
        {
            sdk.setResultCode(status);
            Logger2.e(AdvertLogging.getLogTag(), "Live proxy initialisation failed (" + sdk.getResultCode() + ")");
        }
    }
    
    private void handleMetadataInSequence(final Advert advert, final SegmentMetadata metadata)
    {
        final Advert current = this.getCurrentAdvert();
        if (metadata.isFirstInSequence())
        {
            // initial ad start
            this.onAdvertStart(advert, metadata.getPlayhead());
        }
        else if (metadata.isLastInSequence())
        {
            if (current != null)
            {
                // A filler advert ends at the last segment only once it has run its duration. Any
                // other advert ends at its last segment.
                if (!current.isFiller() || this.hasAdvertExpired(current, metadata))
                {
                    this.onAdvertEnd(AdvertEndReason.PLAYED_OUT);
                }
            }
        }
        else if (current != null)
        {
            // Filler and truncated adverts may end at the last metadata of a segment once expired,
            // without waiting for the last in sequence.
            if (metadata.isLastInSegment() && (current.isFiller() || current.isTruncated())
                && this.hasAdvertExpired(current, metadata))
            {
                Logger2.d(16, AdvertLogging.getLogTag(), "Filler expired or truncated advert completed, ending advert and break");
                this.onAdvertEnd(AdvertEndReason.PLAYED_OUT);
            }
            else
            {
                // Elapsed time is clamped at 0 for a playhead earlier than the advert start.
                this.signalTimelineTrackingEvents(Math.max(metadata.getPlayhead() - current.getStart(), 0));
            }
        }
        else
        {
            // Mid-sequence metadata with no current advert only opens the break; the advert start
            // is not reported.
            this.onAdvertBreakStart(advert);
        }
    }
    
    private void handleMetadataOutOfSequence(final Advert advert, final SegmentMetadata metadata)
    {
        final Advert prev = this.getCurrentAdvert();
        if (prev == null)
        {
            if (metadata.isFirstInSequence())
            {
                this.onAdvertStart(advert, metadata.getPlayhead());
            }
            else
            {
                // With no current advert, mid-sequence metadata arms the break-end watchdog
                // instead of starting the advert.
                this.scheduleAdvertBreakEnd(this.intersegmentTimeout);
            }
        }
        else if (!prev.getMediaIdentifier().equals(advert.getMediaIdentifier()))
        {
            // A different advert arriving out of sequence ends the previous one as not played out.
            this.onAdvertEnd(AdvertEndReason.NOT_PLAYED_OUT);

            if (metadata.isFirstInSequence())
            {
                this.onAdvertStart(advert, metadata.getPlayhead());
            }
            else if ((metadata.isLastInSequence())
                    || ((advert.isFiller() || advert.isTruncated()) && metadata.isLastInSegment() && this.hasAdvertExpired(advert, metadata))
            )
            {
                // An advert first seen at its end is only deactivated, with no start or end
                // callbacks. The break ends if nothing in it is still active.
                advert.setInactive();
                final AdBreak2 current = this.getCurrentAdBreak();
                if ((current != null) && !current.isActive())
                {
                    this.onAdvertBreakEnd();
                }
            }
        }
    }
    
    /** Determine if the advert has played for its duration, allowing for the intersegment timeout */
    private boolean hasAdvertExpired(final Advert advert, final SegmentMetadata metadata)
    {
        Logger2.d(16, AdvertLogging.getLogTag(), ("(" + (advert.isFiller() ? "FILLER" : "ADVERT") + 
                " CHECK) Ad duration:" + advert.getDuration() + ", elapsed: ") + (metadata.getPlayhead() - advert.getStart() + this.intersegmentTimeout));
        // The intersegment timeout is added so an advert counts as finished up to one gap early.
        // For example, start 10000, playhead 34500, timeout 2700 gives 27200, which reaches a
        // duration of 27000.
        return ((metadata.getPlayhead() - advert.getStart() + this.intersegmentTimeout) >= advert.getDuration());
    }
    
    private void initialiseFromProxy(final ManifestPayload payload, final String url)
    {
        if (payload != null)
        {
            Logger2.trace("sdk initFromProxy");
            this.setPlaylistProperties(payload);
            // Playlist properties are applied before the error check, so they are set even when
            // the payload has errors.
            if (!this.checkPayloadErrors(payload, url))
            {
                this.intersegmentTimeout = payload.getIntersegmentTimeout();
                this.completeWithStatus(SessionState.INITIALISED, 0);
            }
        }
    }
    
    private boolean isMetadataInSequence(final SegmentMetadata previous, final SegmentMetadata incoming)
    {
        // Any pending metadata forces the out-of-sequence path.
        if (this.pendingMetadata != null)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "Pending metadata");
            return false;
        }        
        return incoming.isInSequence(previous);
    }
    
    private synchronized void onAdvertBreakEnd()
    {
        // Repeated calls are ignored once the break has ended.
        if (!this.inAdBreak)
            return;
        
        final AdBreak2 current = this.getCurrentAdBreak();
        if (current != null)
        {
            final TrackingEvent2 trackingReport = current.getTrackingReport(
                "breakEnd", true);
            final AnalyticsDispatcher.BeaconContext beaconCtx = new AnalyticsDispatcher.BeaconContext(this.getPlayhead());
            this.getReportsManager().fireBeacon(trackingReport, beaconCtx);
        }
        this.inAdBreak = false;
        Logger2.trace("adbreakEnd");
        this.getReportsManager().raiseAdBreakCallback("end", null, this);
        if (!linearAdBreaks.isEmpty())
        {
            // The ending break is removed; getFirstAdvertRemovingAllPrevious may already have
            // pruned it. With no current break, the head of the list is taken.
            linearAdBreaks.remove(current != null ? current : linearAdBreaks.get(0));
            Logger2.d(2, AdvertLogging.getLogTag(), "Removed AdBreak, remaining: " + linearAdBreaks.size());
        }
        /* reinitialise cached meta data/ breaks */
        this.pendingMetadata = null;
        this.historicalMetadata.clear();
        this.setCurrentAdvert(null);
        this.setCurrentAdBreak(null);
    }
    
    /** 
     * Break Start: Represents the start of a new ad break.
     * If an ad break is already in progress only the break start beacon is fired.
     * 
     * @param advert object
     */
    private synchronized void onAdvertBreakStart(final Advert advert)
    {
        final AdBreak2 adBreak = this.getAdBreakForAdvert(advert);
        // Inside a running break only the breakStart beacon is fired; no callback is raised.
        if (this.inAdBreak)
        {
            if (adBreak != null)
            {
                final TrackingEvent2 trackingReport = adBreak.getTrackingReport("breakStart", true);
                final AnalyticsDispatcher.BeaconContext beaconCtx = new AnalyticsDispatcher.BeaconContext(this.getPlayhead());
                this.getReportsManager().fireBeacon(trackingReport, beaconCtx);
            }
        }
        else
        {
            this.inAdBreak = true;
            this.setCurrentAdBreak(adBreak);
            
            Logger2.d(2, AdvertLogging.getLogTag(), "AdBreak count: " + linearAdBreaks.size());
            Logger2.trace("adbreakStart");
            this.getReportsManager().raiseAdBreakCallback("start", adBreak, this);
            if (adBreak != null)
            {
                final TrackingEvent2 trackingReport = adBreak.getTrackingReport(
                        "breakStart", !this.getReportsManager().reportsSuppressed());
                this.getReportsManager().fireBeacon(trackingReport,
                    new AnalyticsDispatcher.BeaconContext(this.getPlayhead()));
            }
        }
    }

    /**
     * Advert End: Represents the end of the current advert which can occur when the advert has played out (completed)
     * and can also occur if the advert is stopped before completing
     * 
     * @param reason advert end enumeration
     */
    private synchronized void onAdvertEnd(final AdvertEndReason reason)
    {
        if (this.getCurrentAdvert() == null)
            return;

        // A new advert starting keeps the watchdog that onTimedMetadata has just scheduled. It
        // also suppresses the break-end watchdog below.
        if (reason != AdvertEndReason.NEW_ADVERT_STARTING)
        {
            this.cancelScheduleWatchdog();
        }
        else if (reason == AdvertEndReason.NEW_ADVERT_STARTING)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "onAdvertEnd(): new ad starting, not firing adbreak watchdog timer");
        }

        if (reason == AdvertEndReason.PLAYED_OUT)
        {
            this.signalTimelineTrackingEvents(this.getCurrentAdvert().getDuration());
        }
        else
        {
            Logger2.w(AdvertLogging.getLogTag(), "Advert did not play out: ending now");
            this.getCurrentAdvert().removeTrackingSchedule();
        }

        this.getCurrentAdvert().setInactive();
        Logger2.trace("advertEnd");
        this.getReportsManager().raiseAdvertCallback("end", null, this);

        /* End the advert and AdBreak if this is the last advert */
        this.setCurrentAdvert(null);
        // The break ends as soon as it has no active advert left. Otherwise a break-end watchdog
        // covers the gap before the next advert's metadata.
        if (!this.getCurrentAdBreak().isActive())
        {
            this.onAdvertBreakEnd();
        }
        else if (reason != AdvertEndReason.NEW_ADVERT_STARTING)
        {
            /* start watchdog which if it expires will trigger the ad break end */
            this.scheduleAdvertBreakEnd(this.intersegmentTimeout);
        }
    }

    /**
     * Advert Start: Represents the start of a new advert
     * 
     * @param advert object
     * @param clockTime initial segment first in sequence delivery
     */
    private synchronized void onAdvertStart(final Advert advert, final long clockTime)
    {
        // The start is set before anything else so expiry checks on this advert measure from this
        // playhead.
        advert.setStart(clockTime);
        /* end any unfinished advert first */
        this.onAdvertEnd(AdvertEndReason.NEW_ADVERT_STARTING);
        this.onAdvertBreakStart(advert);

        // onAdvertBreakStart only sets the current break when a new break begins, so it is set
        // again here for an advert in a later break.
        this.setCurrentAdBreak(this.getAdBreakForAdvert(advert));
        if (this.getCurrentAdBreak() == null)
        {
            Logger2.e(AdvertLogging.getLogTag(), "*** AdBreak is NULL ***");
            return;
        }
        // The advert becomes current only when its break is known. A null break leaves no current
        // advert.
        this.setCurrentAdvert(advert);
        
        final String debug = String.format(Locale.ROOT, "%s %s, duration:%d, trackingSchedule:%s", (advert.isActive() ? "active" : "inactive"), 
            (advert.isFiller() ? "filler" : "advert"), advert.getDuration(), advert.getTrackingSchedule());
        Logger2.d(8, AdvertLogging.getLogTag(), debug);
        
        // With reports suppressed the schedule is cleared so no timeline events fire for this
        // advert.
        if (this.getReportsManager().reportsSuppressed())
            advert.removeTrackingSchedule();
        
        Logger2.trace("advertStart");
        this.getReportsManager().raiseAdvertCallback("start", advert, this);
        this.fireImpressionReport();
        /* signal tracking events with a short playhead offset */
        this.signalTimelineTrackingEvents(5);
    }
    
    private static ManifestPayload parseManifestResponse(final String manifest, final String url)
    {
        // Anything not recognised as HLS is parsed as DASH.
        if (HlsParser.isHlsManifest(manifest))
        {
            Logger2.d(64, AdvertLogging.getLogTag(), "Processing HLS master manifest: " + url);
            return HlsParser.parse(manifest);
        }
        Logger2.d(64, AdvertLogging.getLogTag(), "Processing DASH manifest: " + url);
        return ManifestParser.parse(manifest.getBytes());
    }
    
    private synchronized void processHistoricalData()
    {
        final AdBreak2 adBreak = this.getCurrentAdBreak();
        if (adBreak != null)
        {
            for (final SegmentMetadata sm : this.historicalMetadata)
            {
                final String mediaId = sm.getMediaId();
                final Advert advert = adBreak.getAdvertFromIdentifier(mediaId);
                if (advert != null)
                {
                    Logger2.d(8, AdvertLogging.getLogTag(), "Firing Beacons for historical advert: " + mediaId);
                    // Fired event keys are removed from the schedule so timeline signalling does
                    // not fire them again.
                    final List<Integer> keys = new ArrayList<>();
                    final AnalyticsDispatcher.BeaconContext beaconCtx = new AnalyticsDispatcher.BeaconContext(this.getPlayhead(), 
                            advert.getStart(), advert.getLinearCreative().getAssetUri(), advert.getMacroSubstitutions());
                    for (final Map.Entry<Integer, String> e : advert.getTrackingSchedule().entrySet())
                    {
                        keys.add(e.getKey());
                        final TrackingEvent2 trackingReport = advert.getTrackingReportLinear(e.getValue());
                        if (trackingReport != null)
                        {
                            /* report is retrieved by event name */
                            Logger2.d(8, AdvertLogging.getLogTag(), "Firing Beacons(s) for event: " + e.getValue());
                            this.getReportsManager().fireBeacon(trackingReport, beaconCtx);
                        }
                    }
                    this.removeKeysFromTrackingSchedule(keys);
                }
            }
        }
        // Historical entries are discarded even when no current break could resolve them.
        this.historicalMetadata.clear();
    }
    
    private synchronized void scheduleAdvertBreakEnd(final int timeout)
    {
        this.cancelScheduleWatchdog();
        // Scheduling is skipped once shutdown has released the executor.
        if (this.watchdogExecutor != null)
        {
            this.watchdogFuture = this.watchdogExecutor.schedule(
                new WatchdogTask(true), timeout, TimeUnit.MILLISECONDS);
            Logger2.d(16, AdvertLogging.getLogTag(), "Scheduled adbreak end watchdog timer: " + timeout + "ms");
        }
    }
    
    private synchronized void scheduleAdvertEnd(final SegmentMetadata metadata)
    {
        this.cancelScheduleWatchdog();
        if (this.watchdogExecutor != null)
        {
            final int timeout = this.getMetadataTimeout(metadata);
            this.watchdogFuture = this.watchdogExecutor.schedule(
                new WatchdogTask(false), timeout, TimeUnit.MILLISECONDS);
            Logger2.d(16, AdvertLogging.getLogTag(), "Scheduled advert end watchdog timer: " + timeout + "ms");
        }
    }
    
    /**
     * Add the first non-empty single-avail linear ad break of the payload to the internal collection.
     * Multi-avail and empty ad breaks are reported as missed opportunities and skipped.
     * 
     * @param streamInfo current {@link StreamInfo} object
     * @return {@code true} if an ad break was added
     */
    boolean addLinearBreaks(final StreamInfo streamInfo)
    {        
        // Only the first non-empty single-avail break of each payload is added. Breaks after it
        // are ignored.
        for (final AdBreak2 adBreak : streamInfo.getLinearAdBreaks())
        {
            if (adBreak.getCategory() == AdBreak2.AdBreakCategory.MULTIAVAIL)
            {
                Logger2.e(AdvertLogging.getLogTag(), "Multi-avail ad breaks are NOT supported in this playback mode.");
                this.fireMissedOpportunity(adBreak);
                this.removeExpiredPods(adBreak);
                continue;
            }

            if (adBreak.getAdverts().isEmpty())
            {
                Logger2.d(256, AdvertLogging.getLogTag(), "Discarding empty single-avail ad break");
                this.fireMissedOpportunity(adBreak);
                continue;
            }

            this.linearAdBreaks.add(adBreak);
            return true;
        }
        return false;
    }
    
    int getMetadataTimeout(final SegmentMetadata metadata)
    {
        if ((metadata != null) && metadata.isLastInSegment())
            return this.intersegmentTimeout;
        
        // Half of target duration plus 1000, with a floor of 2500. For example, 6000 gives (6000 +
        // 1000) >> 1 = 3500, while 2000 gives 1500, which is raised to 2500. Metadata that is last
        // in its segment uses the intersegment timeout instead.
        final int time = (this.getTargetDuration() + 1000) >> 1;
        return Math.max(time, 2500);
    }
    
    @Override
    public PlaybackMode getPlaybackMode()
    {
        return PlaybackMode.LIVE;
    }
    
    Poller getPoller()
    {
        return this.analyticPoller;
    }
    
    @Override
    public SessionMode getSessionMode()
    {
        return SessionMode.LIVE;
    }
    
    /** Process ad payload parameter to determine if it contains ad data */
    void initialiseFromPayload(final ManifestPayload payload, final String url)
    {
        // Properties are applied only when the payload has no errors.
        if (!this.checkPayloadErrors(payload, url))
        {
            this.setPlaylistProperties(payload);
            this.setPlaybackUrl(payload.getLocation());
            this.intersegmentTimeout = payload.getIntersegmentTimeout();
            this.completeWithStatus(SessionState.INITIALISED, 0);
            Logger2.d(2, AdvertLogging.getLogTag(), "Successful, url: " + this.getPlaybackUrl());
        }
    }

    /** Create an {@link Poller} instance */
    void initialisePoller()
    {
        if ((this.getAnalyticsUrl() != null) && (this.getSessionState() == SessionState.INITIALISED))
        {
            // The poller exists only with an analytics URL and an initialised session.
            this.analyticPoller = new Poller(this.getAnalyticsUrl(), this::onResponse,       this.getSessionProperties().getRequestTimeout(), Poller.PollerType.ANALYTIC_POLLER);
        }
    }
    
    /**
     * Implement one or more actions on return from playback buffering. Calls the superclass to 
     * process ready for playback callback.
     */
    @Override 
    public synchronized void onPlaybackContinue()
    {
        // Stall cancels the watchdog, so it is re-armed when buffering ends. A null argument gives
        // the timeout derived from target duration.
        if (this.isPlaybackBuffering())
        {
            /* resume/kickoff tracking event signalling and ad break/advert end watchdog */
            if (this.getCurrentAdvert() != null)
            {
                this.scheduleAdvertEnd(null);
            }
            else if (this.getCurrentAdBreak() != null)
            {
                this.scheduleAdvertBreakEnd(this.intersegmentTimeout); //pickup for cancelled watchdog in buffering case
            }
        }
        super.onPlaybackContinue();
    }
    
    /**
     * Implement one or more actions on return from playback paused. Calls the superclass to
     * process playback pause callback and stops ad break/advert end watchdog.
     */
    @Override 
    public synchronized void onPlaybackPause()
    {
        super.onPlaybackPause();
        this.cancelScheduleWatchdog();
    }

    @Override
    public void onPlaybackReady()
    {
        super.onPlaybackReady();

        // Before playback starts, analytics is fetched at once rather than at the poll interval.
        if (!this.isPlaying() && (this.analyticPoller != null))
        {
            /* request analytics immediately */
            this.analyticPoller.request();
        }
    }

    @Override
    public synchronized void onPlaybackResume()
    {
        // This applies only when paused, not while buffering; onPlaybackContinue handles that
        // case.
        if (!this.isPlaying() && !this.isPlaybackBuffering())
        {
            /* resume/kickoff tracking event signalling and ad break/advert end watchdog */
            if (this.getCurrentAdvert() != null)
            {
                this.scheduleAdvertEnd(null);
            }
            else if (this.getCurrentAdBreak() != null)
            {
                this.scheduleAdvertBreakEnd(this.intersegmentTimeout);
            }
        }
        super.onPlaybackResume();
    }
    
    /**
     * Implement one or more actions on playback stall. Calls the superclass to 
     * process playback stall callback and stops ad break/advert end watchdog.
     */
    @Override
    public synchronized void onPlaybackStall()
    {
        super.onPlaybackStall();
        this.cancelScheduleWatchdog();
    }

    /**
     * Implement one or more actions on start of playback. Activates ad request poller (starts ad requests)
     * 
     * @param position of start
     */
    @Override
    public synchronized void onPlaybackStart(final long position)
    {
        // Start is ignored when repeated or before initialisation, so the poller is only started
        // once.
        if (this.isPlaying())
        {
            Logger2.w(AdvertLogging.getLogTag(), "Reporting START when start has already been reported");
            return;
        }
        if (this.getSessionState() != SessionState.INITIALISED)
        {
            Logger2.w(AdvertLogging.getLogTag(), "Reporting START when session is not initialised");
            return;
        }
        super.onPlaybackStart();
        
        if (this.analyticPoller != null)
            this.analyticPoller.start();
    }

    /**
     * Stop playback and the analytic poller
     */
    @Override
    synchronized void onPlaybackStop()
    {
        super.onPlaybackStop();
        if (this.analyticPoller != null)
            this.analyticPoller.stop();
    }
    
    /** 
     * Response Call Back: Sets update interval and parse the payload parameter for ad data
     * 
     * @param response {@link HttpResponse2} object
     * @param seconds value to schedule new analytic request
     */
    void onResponse(HttpResponse2 response, int seconds)
    {
        // HTTP 400 is treated as session timeout. Every other status goes on to parse the content.
        if (response.getStatus() == HttpURLConnection.HTTP_BAD_REQUEST)
        {
            this.onSessionTimeout();
        }
        else
        {
            final byte[] xml = response.getContent();
            // Target duration is updated even for an empty body, which skips parsing.
            this.setTargetDuration(seconds);
            if (xml.length > 0)
                this.parseAnalyticPayload(xml, response.getContentType());
        }
    }

    /**
     * Handle segment meta data from player
     * 
     * @param metadata {@link SegmentMetadata} object
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onTimedMetadata(final SegmentMetadata metadata)
    {
        Logger2.d(16, AdvertLogging.getLogTag(), "(Session:" + Integer.toHexString(System.identityHashCode(this)) + 
                ") Received metadata: " + metadata + ", timestamp: " + metadata.getTimestamp());
        Logger2.trace(String.format("timedmetadata %s%d:%d %s", metadata.getType(), metadata.getSegmentNumber(), 
            metadata.getSegmentCount(), metadata.getMediaId()));
        
        if (this.isPlaybackBuffering())
        {
            Logger2.w(AdvertLogging.getLogTag(), "Playback buffering - should not be receiving timed metadata");
            return;
        }
        
        if (!this.isPlaying())
        {
            Logger2.w(AdvertLogging.getLogTag(), "Playback not playing - should not be receiving timed metadata");
            return;
        }
        
        // The watchdog is restarted for every metadata that arrives while playing, even
        // duplicates, so steady metadata keeps the advert from being ended by timeout.
        this.scheduleAdvertEnd(metadata); // always schedule
        if (metadata.isDuplicate(this.lastAcceptedMetadata) || metadata.isDuplicate(this.pendingMetadata))
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "Duplicate metadata: " + metadata);
            return;
        }

        final String mediaId = metadata.getMediaId();
        // This lookup also prunes earlier breaks and deactivates skipped adverts.
        final Advert slot = this.getFirstAdvertRemovingAllPrevious(mediaId);
        if (slot == null)
        {
            if (metadata.isFirstInSequence())
            {
                Logger2.d(16, AdvertLogging.getLogTag(), "FIRST pending metadata for advert: " + mediaId);
                // A first segment for an advert not yet known from analytics is held back and
                // analytics is requested at once. processPendingMetadata replays it after the next
                // payload.
                this.pendingMetadata = metadata;
                this.lastAcceptedMetadata = null;
                if (this.analyticPoller != null)
                    this.analyticPoller.request();
            }
            else if (metadata.isLastInSequence() && this.getSessionProperties().getFireHistoricalBeacons() 
                    && (this.pendingMetadata != null))
            {
                Logger2.d(16, AdvertLogging.getLogTag(), "LAST pending metadata for advert: " + mediaId + 
                        ", moving to historical list");
                // When the last segment arrives while the first is still unmatched, the advert is
                // kept for historical beacons. These are fired by processHistoricalData once a
                // payload describes it.
                this.historicalMetadata.add(this.pendingMetadata);
                this.pendingMetadata = null;
            }
            // With no slot, this enters an ad break with no AdBreak2 attached, or, when already in
            // a break, fires no beacon.
            this.onAdvertBreakStart(null);
        }
        else
        {
            if (this.isMetadataInSequence(this.lastAcceptedMetadata, metadata))
            {
                this.lastAcceptedMetadata = metadata;
                this.handleMetadataInSequence(slot, metadata);
            }
            else
            {
                Logger2.d(16, AdvertLogging.getLogTag(), "Metadata out of sequence");
                // Out-of-sequence metadata discards any held-back first segment.
                this.pendingMetadata = null;
                this.lastAcceptedMetadata = metadata;
                this.handleMetadataOutOfSequence(slot, metadata);
            }
        }
    }
    
    /** 
     * Analytic Poller Completed: Process content for ad break data and parsing errors
     * 
     * @param content of the analytic response
     * @param contentType of the analytic response
     */
    synchronized void parseAnalyticPayload(final byte[] content, final String contentType)
    {
        // Errors are collected per payload. One callback is raised if parsing recorded any.
        this.getParsingErrorsList().clear();

        final StreamInfo streamInfo;
        if (contentType != null && contentType.contains("application/json"))
        {
            final String tmpStr = new String(content, StandardCharsets.UTF_8);
            streamInfo = MetadataParser.parse(tmpStr, this);
        }
        else
        {
            streamInfo = VastParser.parse(content, this);
        }

        if (!this.parsingErrors.isEmpty())
            this.getReportsManager().raiseSessionErrorCallback(AdEventListener.SessionErrorType.PARSING_ERROR, this);
        
        if (streamInfo == null) // update request ok but no data
        {
            Logger2.d(4, AdvertLogging.getLogTag(), "Analytic Poll complete, no data");
        }
        else // update request ok and data received
        {
            Logger2.d(4, AdvertLogging.getLogTag(), "Analytic Poll complete, data received");
            Logger2.d(64, AdvertLogging.getLogTag(), streamInfo.toString(false));

            // An unchanged payload returns before any replay, so pending metadata waits for a
            // changed payload.
            if (streamInfo.equals(this.getLastAnalyticUpdate()))
            {
                Logger2.d(64, AdvertLogging.getLogTag(), "Content unchanged, analytic update not delivered");
                return;
            }

            this.setLastAnalyticUpdate(streamInfo);
            this.storePodDataFromPayload(streamInfo);
            this.executeActions(streamInfo.getActions());

            if (!streamInfo.hasAdBreaks())
            {
                Logger2.d(64, AdvertLogging.getLogTag(), "No ad breaks in payload, discarding");
                // A payload without ad breaks is reported to the listener only before playback has
                // started.
                if (!this.isPlaying())
                {
                    Logger2.trace("sdk analytics 0 0 0");
                    this.getReportsManager().raiseAnalyticUpdateCallback(this);
                }
                return;
            }
            Logger2.trace("sdk analytics " + streamInfo.getLinearAdBreaks().size() + " " +
                          streamInfo.getNonLinearAdBreaks().size() + " " + streamInfo.getDisplayAdBreaks().size());
            boolean newAdBreak = this.addLinearBreaks(streamInfo);

            for (final AdBreak2 adbreak : streamInfo.getNonLinearAdBreaks())
            {
                this.nonLinearAdBreaks.add(adbreak);
                newAdBreak = true;
            }
            for (final AdBreak2 adbreak : streamInfo.getDisplayAdBreaks())
            {
                this.displayAdBreaks.add(adbreak);
                newAdBreak = true;
            }

            // While metadata is pending, the update callback is left to the replay, which starts
            // the advert with the new data.
            if (newAdBreak && (this.pendingMetadata == null))
            {
                /* only raise callback if no pending metadata, if data exists it will processed below */
                this.getReportsManager().raiseAnalyticUpdateCallback(this);
            }
            // Pending metadata is replayed before historical data. The replay can set the current
            // ad break, which processHistoricalData needs to resolve adverts.
            this.processPendingMetadata();
            this.processHistoricalData();
        }
    }

    /**
     * Parse HLS Playlist or DASH Manifest
     * 
     * @param body String contents of playlist/manifest
     * @param url of the source
     */
    @Override
    void parseResponse(final byte[] body, final String url)
    {
        // The platform default charset is used here and when the DASH text is turned back into
        // bytes.
        final String manifest = new String(body);
        final ManifestPayload payload = LiveSession.parseManifestResponse(manifest, url);
        this.initialiseFromPayload(payload, url);

        if (this.getSessionState() == SessionState.INITIALISED)
        {
            /* playlist/manifest evaluated create the poller object */
            this.initialisePoller();
        }
    }
    
    void processPendingMetadata()
    {
        if (this.pendingMetadata != null)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "Process pending metadata: " + this.pendingMetadata);
            // Pending is cleared before the replay. Otherwise the replay would count as a
            // duplicate of itself and as out of sequence.
            final SegmentMetadata pending = this.pendingMetadata;
            this.pendingMetadata = null;
            this.onTimedMetadata(pending);
        }
    }
    
    void setPoller(Poller poller)
    {
        this.analyticPoller = poller;
    }
    
    void setPlaylistProperties(final ManifestPayload payload)
    {
        this.setIdentifier(payload.getSessionIdentifier());
        this.setAnalyticsUrl(payload.getAnalyticUrl());
        this.setPlaybackUrl(payload.getLocation());
    }
    
    /** Constructor with analytic URL */
    LiveSession(SessionProperties proxySessionProperties, String analyticsUrl)
    {
        this(proxySessionProperties);
        this.setAnalyticsUrl(analyticsUrl);
        this.setPlaybackPolicyHandler(new SessionPolicy(SessionMode.LIVE));
    }
}
