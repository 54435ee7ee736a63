/*
 * Keeps the click-through URL and the click tracking and custom click URL lists for one video
 * click. Both constructors leave every field non-null: a missing or empty click-through URL
 * becomes "" and a null list becomes an empty one. The getters hand the stored values back
 * directly, and toString prints only the parts that hold data.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Represents VideoClicks.
 */
final class VideoClicks
{
//------------------------------------------------------------------------------------
// Fields
//------------------------------------------------------------------------------------
private final String mClickThroughUrl;
/**
 * Never null; either an immutable empty list or a read-only view of the list passed in.
 */
private final List<String> mClickTrackingUrls;
private final List<String> mCustomClicks;

//------------------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------------------
VideoClicks()
{
	mClickThroughUrl = "";
	mClickTrackingUrls = Collections.emptyList();
	mCustomClicks = Collections.emptyList();
}

VideoClicks(final String clickThroughUrl, final List<String> clickTrackingUrls, final List<String> customClicks)
{
	// TextUtils.isEmpty is true for both null and "", so the field always ends up as a non-null
	// string.
	mClickThroughUrl = TextUtils.isEmpty(clickThroughUrl) ? "" : clickThroughUrl;
	mClickTrackingUrls =  clickTrackingUrls == null ? 
				Collections.<String> emptyList() :
				Collections.unmodifiableList(clickTrackingUrls);

	mCustomClicks = customClicks == null ? 
						Collections.<String> emptyList() : 
						Collections.unmodifiableList(customClicks);
}

@Override
public String toString()
{
	StringBuilder builder = new StringBuilder();
	// Each part adds a line only when it has content; with all three empty the result is "".
	if (!TextUtils.isEmpty(mClickThroughUrl))
	{
		builder.append("\n* Click-through Url: ").append(mClickThroughUrl);
	}
	if (!mClickTrackingUrls.isEmpty())
	{
		for (String clickTrackingUrl: mClickTrackingUrls)
		{
			builder.append("\n* Click tracking Url: ").append(clickTrackingUrl);
		}		
	}
	if (!mCustomClicks.isEmpty())
	{
		for (String customClickUrl: mCustomClicks)
		{
			builder.append("\n* Custom click Url: ").append(customClickUrl);
		}		
	}
	return builder.toString();
}

//------------------------------------------------------------------------------------
// Friend methods
//------------------------------------------------------------------------------------
String getClickThroughUrl()
{
	return mClickThroughUrl;
}

List<String> getClickTrackingUrls()
{
	return mClickTrackingUrls;
}

List<String> getCustomClicks()
{
	return mCustomClicks;
}
}
