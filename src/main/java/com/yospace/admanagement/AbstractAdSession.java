package com.yospace.admanagement;

import java.util.Iterator;
import java.util.Locale;

import util.Logger2;

/**
 * Abstract base class for a Live or DvrLive session. This class follows the playhead through ad breaks and
 * adverts and fires their tracking events (impressions, break start/end etc) during a session.
 *
 **/
public abstract class AbstractAdSession extends AdManagementSession
{
    private int duration;                           // stream duration
    protected boolean seekPending = false;          // Set when a seek has happened, handled at the next heartbeat

    protected AbstractAdSession(SessionProperties properties)
    {
        super(properties);
    }

    /**
     * Heartbeat while an ad break is current. The break is ended, swapped for another, or handled
     * advert by advert.
     */
    private void handleHeartbeatForAdbreak(long playhead)
    {
        /* CASE: common: ADVERT or FILLER
         * Player position within already handled ad avail. Play out ad start/end handling and time
         * based tracking events.
         */
        AdBreak2 nextBreak = getAdBreakForPlayhead(playhead);
        if (nextBreak == null)
        {
            /* CASE: ADVERT or FILLER to CONTENT
             * The current ad break has finished. Raise advert end and advert break end events.
             */
            Logger2.d(16, AdvertLogging.getLogTag(), "BREAK -> CONTENT");
            // The advert is ended before its break, so advert end events fire while the break is
            // still current.
            onAdvertEnd();
            onAdvertBreakEnd();
        }
        else if (nextBreak != getCurrentAdBreak())
        {
            /* CASE: ADVERT or FILLER to ADVERT or FILLER
             * The latest player position falls in a different ad avail. Raise advert end and advert
             * break end events for current ad avail, then raise advert break and advert start for the
             * new ad break.
             */
            Logger2.d(16, AdvertLogging.getLogTag(), "BREAK -> BREAK");
            onAdvertEnd();
            onAdvertBreakEnd();
            // The new break must start before its advert. onAdvertStart needs no current advert,
            // and onAdvertEnd above cleared it.
            onAdvertBreakStart(nextBreak);
            onAdvertStart(nextBreak.getAdvert(playhead));
        }
        else
        {
            /* CASE: common: ADVERT or FILLER to ADVERT or FILLER
             * The latest player position falls in the same active advert avail.
             */
            handleHeartbeatForAvail(playhead);
        }
    }

    private void handleHeartbeatForAvail(long playhead)
    {
        Advert nextAdvert = getCurrentAdBreak().getAdvert((int)playhead);

        if (nextAdvert != null)
        {
            if (getCurrentAdvert() == null)
            {
                /* CASE: Not in an ad
                 * The playhead has reached an advert in the current ad break and no advert is active yet.
                 */
                Logger2.d(16, AdvertLogging.getLogTag(), "UNDERLYING -> ADVERT");
                onAdvertStart(nextAdvert);
            }
            else if (nextAdvert != getCurrentAdvert())
            {
                /* CASE: ADVERT to ADVERT
                 * The new playhead location takes us into a different advert in the active avail period.
                 * Raise an advert end and an advert start with the new advert!
                 */
                Logger2.d(16, AdvertLogging.getLogTag(), "ADVERT -> ADVERT");
                onAdvertEnd();
                onAdvertStart(nextAdvert);
            }
            else
            {
                /* CASE: ADVERT or FILLER to ADVERT or FILLER
                 * The latest player position falls within the same active advert avail.
                 * Play out any time based tracking event boundaries.
                 */
                signalTimelineTrackingEvents(Math.max(playhead - getCurrentAdvert().getStart(), 0));
            }
        }
        else
        {
            // Only MULTIAVAIL breaks end the advert in gaps between adverts. In other categories
            // the advert stays current until the break ends.
            if (getCurrentAdvert() != null && getCurrentAdBreak().getCategory() == AdBreak2.AdBreakCategory.MULTIAVAIL)
            {
                /* CASE: ADVERT or FILLER to gap between adverts
                 * Playhead has moved on from an active advert - end it.
                 */
                Logger2.d(16, AdvertLogging.getLogTag(), "ADVERT -> UNDERLYING");
                onAdvertEnd();
            }
        }
    }

    /**
     * Heartbeat while in content. At most one zero-duration break crossed since the last position
     * is beaconed per call.
     */
    private void handleHeartbeatForContent(long lastPlayed, long playhead)
    {
        /*
         * Check for any advert breaks without a duration between the last play head position
         * and the new position; fire their start and end beacons and drop them.
         */
        final AdBreak2 opportunity = missedOpportunityBreak(lastPlayed, playhead);
        if (opportunity != null)
        {
            final AnalyticsDispatcher.BeaconContext context = new AnalyticsDispatcher.BeaconContext(getPlayhead());

            if (!getReportsManager().shouldSuppress("breakStart"))
            {
                getReportsManager().fireBeacon(opportunity.getTrackingReport("breakStart", true), context);
            }
            if (!getReportsManager().shouldSuppress("breakEnd"))
            {
                getReportsManager().fireBeacon(opportunity.getTrackingReport("breakEnd", true), context);
            }
            // Removed so the zero-duration break's beacons fire only once.
            linearAdBreaks.remove(opportunity);
        }

        /* CASE: CONTENT to ADVERT or FILLER
         * New player position is in an ad break. Raise advert break start and advert start events.
         * CASE: CONTENT to CONTENT
         * New player position is not in an ad break. Do nothing!
         */
        AdBreak2 nextBreak = getAdBreakForPlayhead(playhead);
        if (nextBreak != null)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "CONTENT -> BREAK (playhead:" + playhead + ")");
            onAdvertBreakStart(nextBreak);
            onAdvertStart(nextBreak.getAdvert(playhead));
        }
    }

    /**
     * Seek handling fires no events; it only marks adverts inactive. Forward moves of 0 to 500ms
     * are ignored, while any backward move is handled.
     */
    private synchronized void handlePostSeek(long playhead)
    {
        long lastPlayed = getLastPlayed();

        Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: " + lastPlayed + " -> " + playhead);
        long diff = playhead - lastPlayed;

        // Small forward moves are left to the normal playhead event handling
        if(diff >= 0 && diff <= 500L)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: ignoring interval " + diff + "ms");
        }
        else if(getCurrentAdBreak() == null)
        {
            handlePostSeekForContent(playhead);
        }
        else
        {
            handlePostSeekForAdbreak(lastPlayed, playhead);
        }
    }

    private void handlePostSeekForAdbreak(long lastPlayed, long playhead)
    {
        AdBreak2 nextBreak = getAdBreakForPlayhead(playhead);
        if (nextBreak == null)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: BREAK -> CONTENT");
            Advert lastAdvert = getCurrentAdBreak().getAdvert(lastPlayed);
            if (lastAdvert != null)
            {
                lastAdvert.setInactive();
            }
        }
        else if (nextBreak != getCurrentAdBreak())
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: BREAK -> BREAK");
            Advert lastAdvert = getCurrentAdBreak().getAdvert(lastPlayed);
            if (lastAdvert != null)
            {
                lastAdvert.setInactive();
            }
            Advert newAdvert = nextBreak.getAdvert(playhead);
            // Landing more than 500ms into an advert marks it inactive. With start 30000, playhead
            // 30600 marks it; 30400 does not.
            if(newAdvert != null && playhead - newAdvert.getStart() > 500L)
            {
                newAdvert.setInactive();
            }
        }
        else
        {
            handlePostSeekForAvail(playhead);
        }
    }

    private void handlePostSeekForAvail(long playhead)
    {
        Advert nextAdvert = getCurrentAdBreak().getAdvert((int)playhead);
        if (nextAdvert != null)
        {
            if (getCurrentAdvert() != null)
            {
                if (nextAdvert != getCurrentAdvert())
                {
                    //within pod of adverts
                    Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: ADVERT -> ADVERT");
                    getCurrentAdvert().setInactive();
                    if (playhead - nextAdvert.getStart() > 500L)
                    {
                        nextAdvert.setInactive();
                    }
                }
                else
                {
                    //no advert boundary crossed
                    Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: within advert");
                    // Seeking within the current advert always marks it inactive.
                    getCurrentAdvert().setInactive();
                }
            }
            else
            {
                //adverts not yet started
                //if we've landed more than 500ms into the advert, set it inactive
                if(playhead - nextAdvert.getStart() > 500L)
                {
                    nextAdvert.setInactive();
                }
            }
        }
        else
        {
            if (getCurrentAdvert() != null && getCurrentAdBreak().getCategory() == AdBreak2.AdBreakCategory.MULTIAVAIL)
            {
                //not in an advert
                Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: ADVERT -> UNDERLYING");
                getCurrentAdvert().setInactive();
            }
        }
    }

    private void handlePostSeekForContent(long playhead)
    {
        AdBreak2 nextBreak = getAdBreakForPlayhead(playhead);
        if (nextBreak != null)
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: CONTENT -> BREAK");
            Advert nextAdvert = nextBreak.getAdvert(playhead);
            if(nextAdvert != null && playhead - nextAdvert.getStart() > 500L)
            {
                nextAdvert.setInactive();
            }
        }
        else
        {
            Logger2.d(16, AdvertLogging.getLogTag(), "handlePostSeek: within content");
        }
    }

    /**
     * Returns duration of stream.
     */
    public int getDuration()
    {
        return duration;
    }

    /**
     * Handles a new playhead position, first applying any pending seek handling.
     * @param playhead the new playhead position
     */
    protected synchronized void handleHeartbeat(long playhead)
    {
        Logger2.d(16, AdvertLogging.getLogTag(), "handleHeartbeat (playhead:" + playhead + ")");

        // Seek handling runs before setPlayhead so it compares the pre-seek position. The normal
        // heartbeat then runs for the same playhead.
        if(seekPending)
        {
            handlePostSeek(playhead);

            //clean state after seek handling complete
            seekPending = false;
        }

        // Captured before setPlayhead so the content check spans the previous and new positions.
        long previousPosition = getLastPlayed();
        setPlayhead(playhead);

        if (getCurrentAdBreak() == null)
        {
            handleHeartbeatForContent(previousPosition, playhead);
        }
        else
        {
            handleHeartbeatForAdbreak(playhead);
        }
    }

    /**
     * Returns the first zero-duration break in list order whose start lies in [lastPlayed,
     * playhead], inclusive. For example, start 60000 is found for 59000 to 61000.
     */
    AdBreak2 missedOpportunityBreak(long lastPlayed, long playhead)
    {
        for (AdBreak2 adBreak : linearAdBreaks)
        {
            if (adBreak.getDuration() == 0)
            {
                long pos = adBreak.getStart();

                if (lastPlayed <= pos && playhead >= pos)
                {
                    return adBreak;
                }
            }
        }
        return null;
    }

    protected synchronized void onAdvertBreakEnd()
    {
        AdBreak2 adBreak = getCurrentAdBreak();
        if (adBreak != null)
        {
            if (!getReportsManager().shouldSuppress("breakEnd"))
            {
                TrackingEvent2 event = adBreak.getTrackingReport("breakEnd", true);
                getReportsManager().fireBeacon(event, new AnalyticsDispatcher.BeaconContext(getPlayhead()));
            }
        }

        // Runs even when no break is current.
        removeExpiredPods(adBreak);

        // Reset active ad break to null so can start new ad break events
        Logger2.trace("adbreakEnd");
        getReportsManager().raiseAdBreakCallback("end", null, this);
        // Cleared after the end callback, so a following onAdvertBreakStart is not ignored.
        setCurrentAdBreak(null);
    }

    /**
     * Starts the given ad break unless one is already active.
     * @param adBreak The AdBreak to start.
     */
    protected synchronized void onAdvertBreakStart(AdBreak2 adBreak)
    {
        // Does nothing while a break is current, so callers must end the old break first.
        if (getCurrentAdBreak() != null)
        {
            return;
        }

        // Set before the callback and beacon so both see the new break as current.
        setCurrentAdBreak(adBreak);
        Logger2.trace("adbreakStart");
        getReportsManager().raiseAdBreakCallback("start", getCurrentAdBreak(), this);

        if (adBreak != null && !getReportsManager().shouldSuppress("breakStart"))
        {
            TrackingEvent2 event = adBreak.getTrackingReport("breakStart", true);
            getReportsManager().fireBeacon(event, new AnalyticsDispatcher.BeaconContext(getPlayhead()));
        }
    }

    protected synchronized void onAdvertEnd()
    {
        Advert activeAdvert = getCurrentAdvert();

        if (activeAdvert != null)
        {
            // Only active adverts get their remaining timeline events, signalled at the advert's
            // end position.
            if (activeAdvert.isActive())
            {
                long currentLocation = activeAdvert.getStart() + activeAdvert.getDuration();
                signalTimelineTrackingEvents(currentLocation);
            }

            // Marked inactive so later visits to this advert fire no impression or timeline
            // events.
            activeAdvert.setInactive();

            Logger2.trace("advertEnd");
            getReportsManager().raiseAdvertCallback("end", null, this);
            setCurrentAdvert(null);
        }
    }

    protected synchronized void onAdvertStart(final Advert advert)
    {
        // Ignored for null or while another advert is current, so callers must end the previous
        // one first.
        if (advert != null && getCurrentAdvert() == null) {
            setCurrentAdvert(advert);
            Logger2.d(8, AdvertLogging.getLogTag(), String.format(Locale.ROOT, "%s %s, duration:%d, trackingSchedule:%s", advert.isActive() ? "active" : "inactive", advert.isFiller() ? "filler" : "advert", advert.getDuration(), advert.getTrackingSchedule()));

            // if Reports are suppressed for this session remove any schedule to suppress timeline tracking events
            if (getReportsManager().reportsSuppressed()) {
                // Dropping the schedule stops timeline tracking events for this advert.
                advert.removeTrackingSchedule();
            }

            Logger2.trace("advertStart");
            getReportsManager().raiseAdvertCallback("start", advert, this);

            // Fire the impression report and signal the early timeline tracking events
            if (advert.isActive()) {
                fireImpressionReport();
                signalTimelineTrackingEvents(5);
            }
        }
    }

    @Override
    public synchronized void onPlaybackStart(long startTime)
    {
        super.onPlaybackStart();
        // The start position is handled as the first heartbeat.
        handleHeartbeat(startTime);
    }

    protected void setAdBreaksInactivePriorTo(long start)
    {
        // Walks breaks in list order and stops at the first whose setAdvertsInactivePriorTo
        // returns false.
        for (Iterator it = linearAdBreaks.iterator(); it.hasNext();)
        {
            AdBreak2 ad = (AdBreak2)it.next();

            if (!ad.setAdvertsInactivePriorTo(start))
            {
                break;
            }
        }
    }

    void setDuration(int duration)
    {
        this.duration = duration;
    }
}
