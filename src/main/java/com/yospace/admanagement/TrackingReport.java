/*
 * Holds one tracking event name together with the callback URLs to be reported for it, and gives
 * static checks that sort event names into the groups listed in Constant. Every constructor builds
 * a fresh ArrayList, so each report owns its URL list, which addTrackingUrl and removeTrackingUrls
 * change in place and getTrackingUrls exposes read-only. categoryForEvent combines two of the
 * checks into a numeric category.
 */
package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Report describing event and target call back Url.
 */
public final class TrackingReport
{
//------------------------------------------------------------------------------------
// Fields
//------------------------------------------------------------------------------------
private final String mTrackingEvent;
/**
 * Owned by this report alone, because each constructor copies into a new ArrayList rather than
 * keeping the caller's list.
 */
private final List<String> mTrackingUrls;

//------------------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------------------
TrackingReport(final TrackingReport copy)
{
	mTrackingEvent = copy.mTrackingEvent;
	// The copy gets its own list, so adding or removing URLs on one report never changes the
	// other.
	mTrackingUrls = new ArrayList<String>(copy.mTrackingUrls);
}

TrackingReport(final String event, final List<String> trackings)
{
	mTrackingEvent = event;

	// The caller's list is copied, so later changes to it do not reach this report; a null list
	// throws NullPointerException here.
	mTrackingUrls = new ArrayList<String>(trackings);
}

TrackingReport(final String event, final String trackingUrl)
{
	mTrackingEvent = event;

	mTrackingUrls = new ArrayList<String>();
	// The list starts with exactly one entry, stored as given even if null.
	mTrackingUrls.add(trackingUrl);
}

@Override
public String toString()
{
	StringBuilder builder = new StringBuilder();
	builder.append("Event:");
	builder.append(mTrackingEvent);

	// Event "start" with URLs a and b gives "Event:start\n - Url:a\n - Url:b"; with no URLs only
	// the "Event:start" line is produced.
	for (String url : mTrackingUrls)
	{
		builder.append("\n - Url:");
		builder.append(url);
	}	
	return builder.toString();
}

//------------------------------------------------------------------------------------
// Friend methods
//------------------------------------------------------------------------------------
void addTrackingUrl(final String trackingUrl)
{
	mTrackingUrls.add(trackingUrl);
}

String getEventType()
{
	return mTrackingEvent;
}

List<String> getTrackingUrls()
{
	// A read-only view backed by the live list, so later addTrackingUrl or removeTrackingUrls
	// calls show through it.
	return Collections.unmodifiableList(mTrackingUrls);
}

/**
 * This removes all the tracking events in this tracking report.
 * This does not affect any tracking events in the assets.
 */
void removeTrackingUrls()
{
	mTrackingUrls.clear();
}

static boolean isValidTimelineEvent(final String eventType)
{
	// Each check wraps the Constant array as a list and does a linear, exact, case-sensitive
	// equals search.
	return Arrays.asList(Constant.mTimelineEvents).contains(eventType);
}

static boolean isValidLinearEvent(final String eventType)
{
	return Arrays.asList(Constant.mLinearEvents).contains(eventType);
}

static boolean isValidPlayerOperationEvent(final String eventType)
{
	return Arrays.asList(Constant.mPlayerOperationEvents).contains(eventType);
}

static boolean isValidNonLinearEvent(final String eventType)
{
	return Arrays.asList(Constant.mNonLinearEvents).contains(eventType);
}

static boolean isValidVisibleEvent(final String eventType)
{
	return Arrays.asList(Constant.mVisibleEvents).contains(eventType);
}

static boolean isValidCompanionEvent(final String eventType)
{
	return Arrays.asList(Constant.mCompanionEvents).contains(eventType);
}

static boolean isValidInteractiveEvent(final String eventType)
{
	return Arrays.asList(Constant.mInteractiveEvents).contains(eventType);
}

static boolean isValidVerificationEvent(final String eventType)
{
	return Arrays.asList(Constant.mVerificationEvents).contains(eventType);
}

static boolean isValidAdBreakEvent(final String eventType)
{
	return Arrays.asList(Constant.mAdBreakEvents).contains(eventType);
}

/**
 * Category of an event: 1 for ad break events, 2 for timeline events, 0 otherwise.
 */
static int categoryForEvent(final String event)
{
	// Ad break membership is tested first, so a name listed in both arrays gets 1; a name in
	// neither, such as an unknown string, stays 0.
	int category = 0;

	if (isValidAdBreakEvent(event))
	{
		category = 1;
	}
	else if (isValidTimelineEvent(event))
	{
		category = 2;
	}

	return category;
}
}
