/*
 * Named Chromecast states, from startup and loading through preview end.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

public enum ChromecastState
{
    STARTING,
    STARTED,
    META_DATA_RECEIVED,
    PLAYING,
    IDLE,
    NORMAL,
    LIKE,
    VIDEO_CHANGED,
    END_PREVIEW,
    LOADING
}
