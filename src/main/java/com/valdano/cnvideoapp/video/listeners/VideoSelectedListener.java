/*
 * Single-method callback through which a selected Video is handed to a listener.
 */
package com.valdano.cnvideoapp.video.listeners;

import com.valdano.cnvideoapp.video.data.Video;

public interface VideoSelectedListener
{
    // ========================
    // Events
    // ========================
    public void onVideoSelected(Video p_video);
}
