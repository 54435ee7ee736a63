package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.internal.AnalyticPayload;
import com.yospace.admanagement.internal.JSONParser;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.net.HttpRequest;
import com.yospace.admanagement.net.HttpResponse;
import com.yospace.admanagement.util.YoLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionVOD extends SessionSeekable
    {
    private static final Pattern PATTERN_SCHEME = Pattern.compile("(.+?://)");

    /**
     * Creates a new VOD session asynchronously.
     * <p>
     * Once initialised {@link EventListener#handle(Event)} will be called with the session as event
     * payload.
     * 
     * @param vmapUrl The url of the ad management service.
     * @param properties Parameters used to parameterise the session behaviour.
     * @param callback Method to call once the session has been asynchronously initialised.
     */
    public static void create(final String vmapUrl, final SessionProperties properties,
	final EventListener<Session> callback)
	{
	EXECUTOR.submit(() ->
	    {
	    SessionVOD session = new SessionVOD(properties);
	    session.initialiseSession(vmapUrl, callback);
	    });
	}

    protected SessionVOD(SessionProperties properties)
	{
	super(properties);
	}

    void initialiseSession(final String vmapUrl, final EventListener<Session> callback)
	{
	/* Create http connection and start async request */
	YoLog.trace("sdk init");
	HttpRequest request = new HttpRequest(vmapUrl, getSessionProperties().getCustomHttpHeaders(),
	    getSessionProperties().getUserAgent(), getSessionProperties().getRequestTimeout());

	HttpConnection.get(request, event ->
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
                    AnalyticPayload analytic = AnalyticParser.parse(response.getContent(), this);
                    initialiseFromAnalyticData(analytic, vmapUrl);
                    }
                }
	    else
		{
		YoLog.e(Constant.getLogTag(), "VMAP request failed, url: " + vmapUrl + ", status: "
		    + response.getStatus() + ", error: " + response.getErrorCode());
		completeWithStatus(SessionResult.FAILED, getResponseErrorStatus(response));
		}

	    /* Notify listeners with reference to the session. */
	    callback.handle(new Event<>(this));
	    });
	}

    static String findScheme(String url)
	{
	Matcher matcher = PATTERN_SCHEME.matcher(url);
	if (matcher.find())
	    {
	    return matcher.group(1);
	    }

	YoLog.w(Constant.getLogTag(), "Unable to match scheme in primary Url, assuming: http://");

	return "http://";
	}

    static void logVmapParseWarning(AnalyticPayload vmapResponse)
	{
	String message = String
	    .format("Unable to parse VMAP data:%n - Stream duration:%s%n - Host node:%s%nHost suffix:%s",
		(vmapResponse != null) ? vmapResponse.getStreamDuration() : "null",
		(vmapResponse != null) ? vmapResponse.getHostNode() : "null",
		(vmapResponse != null) ? vmapResponse.getHostSuffix() : "null");

	YoLog.d(2, Constant.getLogTag(), message);
	}

    public long getContentPositionForPlayhead(long playheadTime)
	{
	long contentPosition = 0l;

	// With zero duration or a zero playhead, the result is always 0.
	if (getDuration() == 0 || playheadTime == 0)
	    {
	    return contentPosition;
	    }

	// No adverts if there are no adbreaks
	if (mLinearAdBreaks.isEmpty())
	    {
	    return playheadTime;
	    }

	// Playhead values are inclusive of advert so translate playhead to
	// values which exclude the adverts.
	// This is the non-adverted position including the preceding adverts.
	contentPosition = playheadTime;
	// A playhead inside a break snaps to the break's end, so that whole break is subtracted below.
	// Example: a break at 10000 lasting 30000 and playhead 25000 gives 40000 - 30000 = 10000. A
	// playhead of 50000 gives 20000.
	for (AdBreak adbreak : mLinearAdBreaks)
	    {
	    if (adbreak.getStart() <= playheadTime && playheadTime < (adbreak.getStart() + adbreak.getDuration()))
		{
		contentPosition = adbreak.getStart() + adbreak.getDuration();
		break;
		}
	    }

	// Subtract every ad break which began before the adjusted position.
	playheadTime = contentPosition;
	// The loop stops at the first break starting at or after the position, so it relies on
	// mLinearAdBreaks being in start order.
	for (int i = 0; (i < mLinearAdBreaks.size() && mLinearAdBreaks.get(i).getStart() < playheadTime); i++)
	    {
	    contentPosition -= mLinearAdBreaks.get(i).getDuration();
	    }

	return contentPosition;
	}

    public long getPlayheadForContentPosition(long contentPosition)
	{
	long playhead = 0l;
	if (mLinearAdBreaks.isEmpty())
	    {
	    // No adverts if there are no adbreaks
	    return contentPosition;
	    }
	playhead = contentPosition;

	// This is the inverse mapping. A content position equal to a break start maps past that break:
	// content 10000 with a break at 10000 lasting 30000 gives 40000. Later breaks are compared
	// against the growing playhead.
	for (int i = 0; (i < mLinearAdBreaks.size() && mLinearAdBreaks.get(i).getStart() <= playhead); i++)
	    {
	    playhead += mLinearAdBreaks.get(i).getDuration();
	    }

	return playhead;
	}
    
    @Override
    public void setAdBreaksInactivePriorTo(long offset)
    	{
    	super.setAdBreaksInactivePriorTo(offset);
    	}

    @Override
    public PlaybackMode getPlaybackMode()
	{
	return PlaybackMode.VOD;
	}

    @Override
    public void onPlayerEvent(PlaybackEventHandler.PlayerEvent event, long timeOffset)
	{
	// Skips and rewinds count as seeks. The flag is set before super so the next heartbeat does
	// the post-seek handling.
	if (event == PlaybackEventHandler.PlayerEvent.SEEK || event == PlaybackEventHandler.PlayerEvent.ADVERT_SKIP
	    || event == PlaybackEventHandler.PlayerEvent.ADVERT_REWIND)
	    {
	    mDidSeek = true;
	    }

	super.onPlayerEvent(event, timeOffset);
	}

    @Override
    public void onPlayheadUpdate(long playhead)
	{
	// Ad state is updated before the superclass sees the new playhead.
	handleHeartbeat(playhead);
	super.onPlayheadUpdate(playhead);
	}

    @Override
    public int canSkip()
	{
	// With no policy handler, this returns 0.
	return mPolicyHandler != null ? mPolicyHandler.canSkip(getPlayhead(), mLinearAdBreaks, getDuration()) : 0;
	}

    void initialiseFromAnalyticData(AnalyticPayload analytic, String vmapUrl)
	{	
	// If any required field is missing, the VMAP URL itself becomes the playback URL. A null
	// payload reports -20; an incomplete one reports 0.
	if (analytic == null || analytic.getStreamDuration() == 0 || TextUtils.isEmpty(analytic.getHostNode())
	    || TextUtils.isEmpty(analytic.getHostSuffix()))
	    {
	    setPlaybackUrl(vmapUrl);
	    logVmapParseWarning(analytic);
	    // Notify and return, if no analytic payload or payload is missing one of the following:
	    // stream duration, host node or host suffix.
	    if (analytic == null)
		    completeWithStatus(SessionResult.NO_ANALYTICS, -20);
		else
			completeWithStatus(SessionResult.NO_ANALYTICS, 0);
	    return;
	    }

	// Otherwise use data contained in the vmap to construct the play-back url.
	setPlaybackUrl(findScheme(vmapUrl) + analytic.getHostNode() + analytic.getHostSuffix());
	setDuration(analytic.getStreamDuration());
	setIdentifier(analytic.getSessionIdentifier());
	
	// Store AdBreak information
	mLinearAdBreaks.addAll(analytic.getLinearAdBreaks());
	mNonLinearAdBreaks.addAll(analytic.getNonLinearAdBreaks());
	mDisplayAdBreaks.addAll(analytic.getDisplayAdBreaks());
	YoLog.d(64, Constant.getLogTag(), analytic.toString(true));
	// Notify success.
	completeWithStatus(SessionResult.INITIALISED, 0);
	}
    }
