/*
 * Plain public-field holder for one push notification, plus string constants naming notification
 * kinds.
 */
package com.valdano.cnvideoapp.pushnotifications.data;

@SuppressWarnings("unused")
public class JsonNotification
{

    public final static String AUTOMATED = "automated";
    public final static String EDITORIAL_RETURNING = "editorial-returning";

    public final static String AUTO_SEND = "auto_send";

    /**
     * Starts as "-1" until set, so an unassigned id is never null.
     */
    public String id = "-1";
    public String showId;
    public String deeplink;
    public String message;
    public String type;
    public Long timeStamp;
    public String showTitle;

}
