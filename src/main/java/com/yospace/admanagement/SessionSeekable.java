/*
 * Follows the playhead of a seekable stream against the linear ad breaks in mLinearAdBreaks and
 * turns changes of position into ad break and advert start/end callbacks and tracking beacons.
 * Each playhead update enters handleHeartbeat. If a seek was flagged in mDidSeek, handlePostSeek
 * runs first and marks as inactive the adverts the seek jumped out of, or landed well inside. The
 * heartbeat then compares the new playhead with the current break and advert to raise transitions.
 * Break lookups are linear scans of the shared break list, and most entry points synchronize on
 * the session.
 */
package com.yospace.admanagement;

import com.yospace.admanagement.util.YoLog;

/**
 * Base class representing a seekable program stream that can have advertising inserted. This class will vend ad
 * information and fire tracking events based on the playhead of the media.
 *
 */
public abstract class SessionSeekable extends Session
    {
    /**
     * Milliseconds. A forward move of at most this much after a seek counts as normal play, and
     * landing more than this far past an advert's start marks that advert inactive.
     */
    private static final int ADVERT_START_THRESHOLD = 500;

    private int mDuration;
    /**
     * Set by subclasses when a seek happens; the next handleHeartbeat consumes it and clears it.
     */
    protected boolean mDidSeek = false;

    /**
     * Creates a seekable session with the given set of properties.
     * 
     * @param properties - properties used to configure the session.
     */
    protected SessionSeekable(SessionProperties properties)
	{
	super(properties);
	}

    /**
     * Set the duration of the media stream.
     * 
     * @param duration - duration of stream in milliseconds.
     */
    void setDuration(int duration)
	{
	mDuration = duration;
	}

    /**
     * Returns the duration of the media stream in milliseconds.
     * 
     * @return duration in milliseconds.
     */
    public int getDuration()
	{
	return mDuration;
	}

    @Override
    public synchronized void onPlaybackStart(long playhead)
	{
	// The playhead argument is not used; the base no-argument start is called.
	super.onPlaybackStart();
	}

    private synchronized void handlePostSeek(long playhead)
	{
	long last = getLastPlayed();
	YoLog.d(16, Constant.getLogTag(), "handlePostSeek: " + last + " -> " + playhead);

	// Ignore forward intervals that lie within the advert start threshold.
	long delta = playhead - last;
	// Example: last 10000, playhead 10400 gives a delta of 400, which is ignored. A backward seek
	// has a negative delta and is never ignored here.
	if (delta >= 0L && delta <= ADVERT_START_THRESHOLD)
	    {
	    YoLog.d(16, Constant.getLogTag(), "handlePostSeek: ignoring interval " + delta + "ms");
	    return;
	    }
	else if (getCurrentAdBreak() == null)
	    {
	    handlePostSeekForContent(playhead);
	    }
	else
	    {
	    handlePostSeekForAdbreak(last, playhead);
	    }
	}
    
    /**
     * Example: an advert starts at 30000 and the seek lands at 31000, so pushForward is 1000 > 500
     * and the advert is made inactive. The following heartbeat still starts it, but onAdvertStart
     * then skips its impression.
     */
    private void handlePostSeekForContent(long playhead)
    	{
    	AdBreak adbreak = getAdBreakForPlayhead(playhead);
	
    	if (adbreak != null)
    	    {
    	    YoLog.d(16, Constant.getLogTag(),
    		    "handlePostSeek: CONTENT -> BREAK");
	    
    	    Advert advert = adbreak.getAdvert(
    		    playhead);
	    
    	    if (advert != null)
    		{
    		long pushForward = playhead - advert.getStart();
    		if (pushForward > ADVERT_START_THRESHOLD)
    		    {
    		    advert.setInactive();
    		    }
    		}
    	    }
    	else
    	    {
    	    YoLog.d(16, Constant.getLogTag(),
    		    "handlePostSeek: within content");
    	    }
    	}
    
    private void handlePostSeekForAdbreak(long lastPlayhead, long   currentPlayhead)
    	{
    	AdBreak adbreak = getAdBreakForPlayhead(currentPlayhead);
	
    	if (adbreak == null)
    	    {
    	    YoLog.d(16, Constant.getLogTag(),
    		    "handlePostSeek: BREAK -> CONTENT");
	    
    	    // The advert is looked up at the pre-seek playhead, because that is the one the viewer
    	    // left.
    	    Advert advert = getCurrentAdBreak().getAdvert(
    		    lastPlayhead);
	    
    	    if (advert != null)
    		{
    		advert.setInactive();
    		}
    	    }
    	else if (adbreak != getCurrentAdBreak())
    	    {
    	    YoLog.d(16, Constant.getLogTag(),
    		    "handlePostSeek: BREAK -> BREAK");
	    
    	    Advert advert = getCurrentAdBreak().getAdvert(
    		    lastPlayhead);
	    
    	    if (advert != null)
    		{
    		advert.setInactive();
    		}
	    
    	    advert = adbreak.getAdvert(
    		    currentPlayhead);
	    
    	    if (advert != null)
    		{
    		long pushForward = currentPlayhead
    			- advert.getStart();
    		if (pushForward > ADVERT_START_THRESHOLD)
    		    {
    		    advert.setInactive();
    		    }
    		}
    	    }
    	else
    	    {
    	    handlePostSeekForAdvertToAdvert(currentPlayhead);
    	    }

    	}
    
    /**
     * The parameter holds a playhead, truncated to int for the lookup. The current advert is made
     * inactive whenever the playhead lands on any advert of this break, including itself, so
     * onAdvertEnd will not signal its end events.
     */
    private void handlePostSeekForAdvertToAdvert(long interval)
    	{
    	Advert advert = getCurrentAdBreak().getAdvert(
    		(int) interval);
    	if (advert != null)
    	    {
    	    // Mark the current advert as inactive after the seek.
    	    getCurrentAdvert()
    		    .setInactive();
	    
    	    if (advert != getCurrentAdvert())
    		{
    		YoLog.d(16, Constant.getLogTag(),
    			"handlePostSeek: ADVERT -> ADVERT");
		
    		long pushForward = interval
    			- advert.getStart();
    		if (pushForward > ADVERT_START_THRESHOLD)
    		    {
    		    advert.setInactive();
    		    }
    		}
    	    else
    		{
    		YoLog.d(16, Constant.getLogTag(),
    			"handlePostSeek: within advert");
    		}
    	    }
    	}

    protected synchronized void handleHeartbeat(long playhead)
	{
	YoLog.d(16, Constant.getLogTag(), "handleHeartbeat (playhead:" + playhead + ")");

	// Post-seek handling runs before setPlayhead because it compares the new playhead with
	// getLastPlayed as it stood before this update.
	if (mDidSeek)
	    {
	    handlePostSeek(playhead);
	    mDidSeek = false;
	    }

	// Captured before setPlayhead; it is the start of the interval checked for crossed
	// zero-duration breaks.
	long last = getLastPlayed();

	setPlayhead(playhead);

	if (getCurrentAdBreak() == null)
	    {
	    handleHeartbeatForContent(last, playhead);
	    }
	else
	    {
	    handleHeartbeatForAdbreak(playhead);
	    }
	}
    
    /**
     * A zero-duration break can never contain a playhead, because start <= p < start + 0 is always
     * false, so it is detected only by being crossed. Example: a break at 60000, last 59800, now
     * 60300.
     */
    private void handleHeartbeatForContent(long interval1, long interval2)
    	{
    	// Check to see if we have missed an ad break opportunity, by checking whether
    	// the playhead has jumped past a breakStart / breakEnd combination.
    	AdBreak adbreak = missedOpportunityBreak(interval1,
    		interval2);
    	if (adbreak != null)
    	    {
    	    // Both beacons fire here without the shouldSuppress check that onAdvertBreakStart
    	    // applies.
    	    ReportsManager.ReportingParams params = new ReportsManager.ReportingParams(
    		    getPlayhead());
    	    getReportsManager().fireBeacon(
    		    adbreak.getTrackingReport("breakStart", true), params);
    	    getReportsManager().fireBeacon(
    		    adbreak.getTrackingReport("breakEnd", true),
    		    params);
    	    // Removing the break from the list makes it fire once only.
    	    mLinearAdBreaks.remove(adbreak);
    	    }
	
    	// Check to see if we are entering a new ad break boundary.
    	adbreak = getAdBreakForPlayhead(interval2);
    	if (adbreak != null)
    	    {
    	    YoLog.d(16, Constant.getLogTag(),
    		    "CONTENT -> BREAK (playhead:" + interval2 + ")");
    	    onAdvertBreakStart(adbreak);
    	    onAdvertStart(adbreak.getAdvert(interval2));
    	    }
    	}
    
    private void handleHeartbeatForAdbreak(long interval)
	{
	AdBreak current = getAdBreakForPlayhead(interval);

	if (current == null)
	    {
	    YoLog.d(16, Constant.getLogTag(), "BREAK -> CONTENT");
	    onAdvertEnd();
	    onAdvertBreakEnd();
	    }
	else if (current != getCurrentAdBreak())
	    {
	    YoLog.d(16, Constant.getLogTag(), "BREAK -> BREAK");
	    // The order matters: the advert ends before its break ends, and the new break starts
	    // before its advert starts. onAdvertBreakStart returns early while a break is current, and
	    // onAdvertStart returns early while an advert is current.
	    onAdvertEnd();
	    onAdvertBreakEnd();
	    onAdvertBreakStart(current);
	    onAdvertStart(current.getAdvert(interval));
	    }
	else
	    {
	    handleHeartbeatForAdvertToAdvert(interval);
	    }
	
	}
    
    private void handleHeartbeatForAdvertToAdvert(long interval)
    	{
    	Advert advert = getCurrentAdBreak().getAdvert(
    		(int) interval);
    	if (advert != null)
    	    {
    	    if (advert != getCurrentAdvert())
    		{
    		YoLog.d(16, Constant.getLogTag(),
    			"ADVERT -> ADVERT");
    		onAdvertEnd();
    		onAdvertStart(advert);
    		}
    	    else
    		{
    		// Offset into the current advert. Example: advert start 30000, playhead 34000 gives
    		// 4000. A playhead before the start clamps to 0.
    		long delta = interval
    			- getCurrentAdvert().getStart();
    		delta = Math.max(delta, 0);
		
    		signalTimelineTrackingEvents(delta);
    		}
    	    }
    	}

    protected synchronized void onAdvertBreakStart(AdBreak adbreak)
	{
	// A start while a break is already current is ignored, so repeated calls are harmless.
	if (getCurrentAdBreak() != null)
	    {
	    return;
	    }

	setCurrentAdBreak(adbreak);

	YoLog.trace("adbreakStart");
	// The callback is raised before the beacon, and it is raised even when the breakStart beacon
	// is suppressed.
	getReportsManager().raiseAdBreakCallback("start", getCurrentAdBreak(), this);

	if (adbreak != null && !getReportsManager().shouldSuppress("breakStart"))
	    {
	    TrackingReport report = adbreak.getTrackingReport("breakStart", true);

	    getReportsManager().fireBeacon(report, new ReportsManager.ReportingParams(getPlayhead()));
	    }
	}

    protected synchronized void onAdvertBreakEnd()
	{
	AdBreak ab = getCurrentAdBreak();

	if (ab != null && !getReportsManager().shouldSuppress("breakEnd"))
	    {
	    TrackingReport report = ab.getTrackingReport("breakEnd", true);
	    getReportsManager().fireBeacon(report, new ReportsManager.ReportingParams(getPlayhead()));
	    }

	YoLog.trace("adbreakEnd");
	getReportsManager().raiseAdBreakCallback("end", null, this);
	// Cleared last so that the beacon above can still read the ending break.
	setCurrentAdBreak(null);
	}

    protected synchronized void onAdvertStart(Advert advert)
	{
	if (getCurrentAdvert() != null)
	    {
	    return;
	    }

	setCurrentAdvert(advert);

	// When reports are suppressed, the advert's tracking schedule is dropped before any timeline
	// events can be signalled.
	if (advert != null && getReportsManager().reportsSuppressed())
	    {
	    advert.removeTrackingSchedule();
	    }

	YoLog.trace("advertStart");
	getReportsManager().raiseAdvertCallback("start", advert, this);

	// Only active adverts get an impression and the initial timeline signal, so an advert made
	// inactive by a seek is started silently.
	if (advert != null && advert.isActive())
	    {
	    fireImpressionReport();
	    signalTimelineTrackingEvents(5);
	    }
	}

    protected synchronized void onAdvertEnd()
	{
	Advert advert = getCurrentAdvert();

	if (advert != null && advert.isActive())
	    {
	    signalTimelineTrackingEvents(advert.getStart() + advert.getDuration());
	    }

	if (advert != null)
	    {
	    // Made inactive after its end is signalled, so a later onAdvertEnd or seek will not signal
	    // it again.
	    advert.setInactive();
	    }

	YoLog.trace("advertEnd");
	getReportsManager().raiseAdvertCallback("end", null, this);

	setCurrentAdvert(null);
	}

    /**
     * Returns the ad break for the specified playhead
     * 
     * @param playhead - playhead position in milliseconds.
     * @return the ad break for the specified playhead or <code>null</code>
     * 	if there isn't one.
     */
    protected synchronized AdBreak getAdBreakForPlayhead(long playhead)
	{
	for (AdBreak adbreak : mLinearAdBreaks)
	    {
	    // The interval is half-open. Example: start 30000, duration 15000 covers 30000 to 44999,
	    // and 45000 falls outside. The first matching break in list order wins.
	    if (adbreak.getStart() <= playhead && playhead < (adbreak.getStart() + adbreak.getDuration()))
		{
		return adbreak;
		}
	    }

	return null;
	}

    protected void setAdBreaksInactivePriorTo(long offset)
	{
	for (AdBreak current : mLinearAdBreaks)
	    {
	    // Scanning stops at the first break whose call returns false.
	    if (!current.setAdvertsInactivePriorTo(offset))
		{
		break;
		}
	    }
	}

    /**
     * Returns a zero-duration ad break whose start lies between interval 1 and 2.
     * @param interval1 - previous playhead.
     * @param interval2 - current playhead.
     */
    AdBreak missedOpportunityBreak(long interval1, long interval2)
	{
	for (AdBreak adbreak : mLinearAdBreaks)
	    {
	    if (adbreak.getDuration() == 0)
		{
		long start = adbreak.getStart();
		// Both ends are inclusive, so a break starting exactly at the previous or current playhead
		// counts as crossed.
		if (interval1 <= start && interval2 >= start)
		    {
		    return adbreak;
		    }
		}
	    }
	return null;
	}

    }
