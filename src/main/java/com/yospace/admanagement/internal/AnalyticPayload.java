package com.yospace.admanagement.internal;

import com.yospace.admanagement.AdBreak;
import com.yospace.admanagement.Advert;
import com.yospace.admanagement.AnalyticParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Instances of this class contain event report data (and ad break content) retrieved from the analytic server.
 */
public final class AnalyticPayload
{
//------------------------------------------------------------------------------------
// Fields
//------------------------------------------------------------------------------------
private final List<AdBreak> mLinearAdBreaks;
private final List<AdBreak> mNonLinearAdBreaks;
private final List<AdBreak> mDisplayAdBreaks;

private final String mSessionIdentifier;
private final int mStreamDuration;
private final String mHostNode;
private final String mHostSuffix;

private final Date mPdtInitial;
private final Date mPdtStart;
private final Date mPdtEnd;
/**
 * Hash of the raw response bytes. Equality and hashCode rest on this value alone.
 */
private final int mHashCode;

private final long mEarlyReturn;

//------------------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------------------
/**
 * Constructor for the payload that has been retrieved from the analytic server.
 * 
 * @param reportHandler
 *            the handler holding the content from the event report.
 * @param rawVmap
 *            the raw report content, used for the hash code.
 */
public AnalyticPayload(final AnalyticParser.AnalyticHandler reportHandler, final byte[] rawVmap)
{
	// The handler's lists are wrapped, not copied. A null list becomes an empty one, so the
	// getters never return null.
	mLinearAdBreaks = reportHandler.mLinearAdBreaks == null ?
					Collections.<AdBreak> emptyList() :
					Collections.unmodifiableList(reportHandler.mLinearAdBreaks);

	mNonLinearAdBreaks = reportHandler.mNonLinearAdBreaks == null ?
					Collections.<AdBreak> emptyList() :
					Collections.unmodifiableList(reportHandler.mNonLinearAdBreaks);

	mDisplayAdBreaks = reportHandler.mDisplayAdBreaks == null ?
					Collections.<AdBreak> emptyList() :
					Collections.unmodifiableList(reportHandler.mDisplayAdBreaks);

	// The handler must supply stream data; a null here would throw before any field below is set.
	final AnalyticParser.StreamData data = reportHandler.getStreamData();
	mSessionIdentifier = data.getSessionIdentifier();
	mStreamDuration = data.getDuration();
	mHostNode = data.getHostNode();
	mHostSuffix = data.getHostSuffix();

	mPdtInitial = data.getPdtInitial();
	mPdtStart = data.getPdtStart();
	mPdtEnd = data.getPdtEnd();

	// Identical byte content always gives the same value; a null array gives 0.
	mHashCode = Arrays.hashCode(rawVmap);
	mEarlyReturn = reportHandler.getEarlyReturn();
}

@Override
public boolean equals(Object obj)
{
	if (this == obj)
	{
		return true;
	}
	if (obj == null)
	{
		return false;
	}
	if (getClass() != obj.getClass())
	{
		return false;
	}
	
	AnalyticPayload other = (AnalyticPayload)obj;
	// Only the hash of the raw bytes is compared, so payloads parsed from identical responses are
	// equal even when other fields differ. Distinct responses with the same hash also compare
	// equal.
	return mHashCode == other.mHashCode;
}

//------------------------------------------------------------------------------------
// Class methods
//------------------------------------------------------------------------------------
/**
 * Returns a List of {@link AdBreak}'s from the server (VMAP sections).
 * 
 * @return an unmodifiable list containing the ad breaks for the stream.
 * @see AdBreak
 */
public List<AdBreak> getLinearAdBreaks()
{
	return mLinearAdBreaks;
}

/**
 * Returns a List of nonlinear {@link AdBreak}'s from the server (VMAP sections).
 * 
 * @return an unmodifiable list containing the nonlinear ad breaks for the stream.
 * @see AdBreak
 */
public List<AdBreak> getNonLinearAdBreaks()
{
	return mNonLinearAdBreaks;
}

/**
 * Returns a List of displayGroup {@link AdBreak}'s from the server (VMAP sections).
 * 
 * @return an unmodifiable list containing the display adbreaks for the stream.
 * @see AdBreak
 */
public List<AdBreak> getDisplayAdBreaks()
{
	return mDisplayAdBreaks;
}

/**
 * Indicates whether or not the ad breaks in the stream have been downloaded.
 * 
 * @return true if ad breaks defined in the stream have been downloaded, false otherwise.
 */
public boolean hasAdBreaks()
{
	// True if any one of the three lists holds at least one break.
	return !mLinearAdBreaks.isEmpty() || !mNonLinearAdBreaks.isEmpty() || !mDisplayAdBreaks.isEmpty();
}

/**
 * The hostNode of the current hostname.
 *
 * @return the host node.
 */
public String getHostNode()
{
	return mHostNode;
}

public String getHostSuffix()
{
	return mHostSuffix;
}

/**
 * Real-world time the stream started.
 *
 * @return date the stream started and the beginning of the burnt-in clock.
 */
public Date getPdtInitial()
{
	return mPdtInitial;
}

/**
 * Real-world time the stream starts at.
 *
 * @return date the stream started.
 */
public Date getPdtStart()
{
	return mPdtStart;
}

/**
 * Real-world time the stream content ends at.
 *
 * @return date the stream content ends.
 */
public Date getPdtEnd()
{
	return mPdtEnd;
}

/**
 * The sessionIdentifier of the current playback session.
 *
 * @return an Identifier which can be used to track reporting through network components.
 */
public String getSessionIdentifier()
{
	return mSessionIdentifier;
}

/**
 * Provides the stream duration of the Media Asset.
 *
 * @return the duration in ms.
 */
public int getStreamDuration()
{
	return mStreamDuration;
}

@Override
public int hashCode()
{
	// Consistent with equals, since both use the same hash.
	return mHashCode;
}

public long getEarlyReturn() 
{
	return mEarlyReturn;
}

//------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------
/**
 * Returns a human-readable string representation of this {@link AnalyticPayload}.
 * 
 * @return a {@link String} object.
 */
@Override
public String toString()
{
	return toString(true);
}

/**
 * Verbose mode adds host, duration, early return and the PDT dates. The ad break and advert
 * listings are always included.
 */
public String toString(boolean verbose)
{
	StringBuilder strBuilder = new StringBuilder();
	strBuilder.append("\n--------------- VMAP PARSING SUMMARY ---------------\n");
	strBuilder.append(" * Number of linear ad breaks: ");
	strBuilder.append(mLinearAdBreaks.size());
	strBuilder.append("\n");
	strBuilder.append(" * Number of nonlinear ad breaks: ");
	strBuilder.append(mNonLinearAdBreaks.size());
	strBuilder.append("\n");
	strBuilder.append(" * Number of display ad breaks: ");
	strBuilder.append(mDisplayAdBreaks.size());
	strBuilder.append("\n");

	if (verbose)
	{
		strBuilder.append(" * Host: ");
		strBuilder.append(mHostNode);
		// A null suffix prints as nothing. The host node is appended as is.
		strBuilder.append(mHostSuffix == null ? "" : mHostSuffix);
		strBuilder.append("\n");
		strBuilder.append(" * Stream duration: ");
		strBuilder.append(mStreamDuration);
		strBuilder.append("ms\n");
		// Zero is treated as no early return, and the line is omitted.
		if (mEarlyReturn != 0)
		{
			strBuilder.append(" * Early return: ");
			strBuilder.append(mEarlyReturn);
			strBuilder.append("ms\n");
		}
		strBuilder.append(getPdtString());
	}

	// Each break is followed by its adverts: linear first, then nonlinear, then display.
	for (AdBreak adBreak : mLinearAdBreaks)
	{
		strBuilder.append(adBreak.toString());
		
		for (Advert advert : adBreak.getAdverts())
		{
			strBuilder.append(advert.toString());
		}
	}

	for (AdBreak adBreak : mNonLinearAdBreaks)
	{
		strBuilder.append(adBreak.toString());
		
		for (Advert advert : adBreak.getAdverts())
		{
			strBuilder.append(advert.toString());
		}
	}

	for (AdBreak adBreak : mDisplayAdBreaks)
	{
		strBuilder.append(adBreak.toString());
		
		for (Advert advert : adBreak.getAdverts())
		{
			strBuilder.append(advert.toString());
		}
	}
	strBuilder.append("\n--------------- END PARSING SUMMARY ----------------\n");

	return strBuilder.toString();
}

private String getPdtString()
{
	StringBuilder nodeDescription = new StringBuilder();
	nodeDescription.append(" * pdtStart: ");
	// Any of the three dates may be null and is printed as the text "null".
	nodeDescription.append(mPdtStart != null ? mPdtStart.toString() : "null");		
	nodeDescription.append(" pdtEnd: ");
	nodeDescription.append(mPdtEnd != null ? mPdtEnd.toString() : "null");		
	nodeDescription.append(" pdtInitial: ");
	nodeDescription.append(mPdtInitial != null ? mPdtInitial.toString() : "null");		

	nodeDescription.append("\n");

	return nodeDescription.toString();
}
}
