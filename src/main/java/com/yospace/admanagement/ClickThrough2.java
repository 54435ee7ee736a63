/*
 * Holds one click-through URL and two lists of tracking and custom click URLs for an advert, read
 * through getters. toString turns them into text with one line per URL and leaves out whatever is
 * empty.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Immutable holder whose fields are never null: missing values become "" or an empty list.
 */
final class ClickThrough2
{
    private final String clickThroughUrl;
    private final List clickTrackingUrls;
    private final List customClicks;

    ClickThrough2(String clickThroughUrl, List<String> clickTrackingUrls, List<String> customClicks)
    {
        // Null and "" both end up as "".
        this.clickThroughUrl = TextUtils.isEmpty(clickThroughUrl) ? "" : clickThroughUrl;
        // The read-only view wraps the caller's list, so changes the caller makes to that list
        // still show here.
        this.clickTrackingUrls = clickTrackingUrls != null ? Collections.unmodifiableList(clickTrackingUrls) : Collections.emptyList();
        this.customClicks = customClicks != null ? Collections.unmodifiableList(customClicks) : Collections.emptyList();
    }

    /**
     * Gives the same state as passing null for all three arguments to the other constructor.
     */
    ClickThrough2()
    {
        this.clickThroughUrl = "";
        this.clickTrackingUrls = Collections.emptyList();
        this.customClicks = Collections.emptyList();
    }

    String getClickThroughUrl() {
        return clickThroughUrl;
    }

    List<String> getClickTrackingUrls()
    {
        // The list cannot be changed through this reference; add or remove throws
        // UnsupportedOperationException.
        return clickTrackingUrls;
    }

    List<String> getCustomClicks()
    {
        return customClicks;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(clickThroughUrl))
        {
            builder.append("\n* Click-through Url: ").append(clickThroughUrl);
        }

        if (!clickTrackingUrls.isEmpty())
        {
            // The cast is needed because the field is a raw List; each element is read as a
            // String.
            for (String clickTrackingURL : (List<String>) clickTrackingUrls)
            {
                builder.append("\n* Click tracking Url: ").append(clickTrackingURL);
            }
        }

        if (!customClicks.isEmpty())
        {
            for (String customClickURL : (List<String>) customClicks)
            {
                builder.append("\n* Custom click Url: ").append(customClickURL);
            }
        }
        // Each line starts with a newline, so a non-empty result begins with one and an empty
        // holder gives "".
        return builder.toString();
    }
}
