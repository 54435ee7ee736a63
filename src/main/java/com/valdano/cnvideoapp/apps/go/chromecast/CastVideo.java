/*
 * Plain data holder pairing a video with a device id, completion flag and player context.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import com.valdano.cnvideoapp.video.data.Video;

public class CastVideo
{
	public Video video;
    public String deviceId;
    public boolean completed;
    public ChromecastManager.PlayerContext context;
}
