/*
 * Carries a message describing a Chromecast error.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

public class ChromecastErrorEvent
{
    public String message;

    public ChromecastErrorEvent(String message)
    {
        this.message = message;
    }
}
