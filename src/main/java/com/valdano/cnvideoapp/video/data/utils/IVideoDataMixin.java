/*
 * Hook for adjusting each Video after VideoDecoder fills it; the decoder ignores the returned
 * value.
 */
package com.valdano.cnvideoapp.video.data.utils;

import com.valdano.cnvideoapp.video.data.Video;

public interface IVideoDataMixin
{
    // ========================
    // Methods
    // ========================
    public Video mixin(Video p_video);
}
