/*
 * Lists the navigation sections the app can show.
 */
package com.valdano.cnvideoapp.apps.go.constants;

public enum Section
{
    LIVE,
    MIX,
    NAV,
    SHOWS,
    SHOW_VIDEOS
}
