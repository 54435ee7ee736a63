/*
 * Decodes a search response into a ListResult of Video objects, taking the reported total from the
 * "hits" object and passing each entry of its inner "hits" array to a VideoDecoder that shares
 * this decoder's mixin.
 */
package com.valdano.cnvideoapp.video.data.decoders.json;

import com.jalsator.data.ListResult;
import java.util.ArrayList;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.data.utils.IVideoDataMixin;

import org.json.JSONObject;

public class VideoSearchDecoder extends AbstractJSONDecoder<ListResult<Video>>
{
    // ========================================
    // Properties
    // ========================================
    protected IVideoDataMixin m_mixin;

    // ========================================
    // Constructor
    // ========================================
    public VideoSearchDecoder() {}

    public VideoSearchDecoder(IVideoDataMixin p_mixin)
    {
        m_mixin = p_mixin;
    }

    // ========================================
    // AbstractJSONDecoder
    // ========================================
    @Override
    public ListResult<Video> decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            ListResult<Video> data  = new ListResult<Video>();

            // getJSONObject throws when "hits" is absent, which the catch turns into a
            // RuntimeException; a missing total becomes 0.
            data.total              = p_input.getJSONObject("hits").optInt("total");
            // VideoDecoder unwraps a "_source" key on each hit when one is present.
            data.items              = (ArrayList<Video>) new VideoDecoder(m_mixin, true).decode(p_input.getJSONObject("hits").getJSONArray("hits"));

            return data;
        }
        catch (Throwable e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
