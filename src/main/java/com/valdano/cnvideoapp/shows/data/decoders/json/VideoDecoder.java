/*
 * Decodes a video array with the shared video decoder, then runs the result through two mixins
 * together with the show this decoder was built for. It hands back the show's own videos list
 * rather than the freshly decoded one.
 */
package com.valdano.cnvideoapp.shows.data.decoders.json;

import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowVideosMixin;
import com.valdano.cnvideoapp.shows.utils.VideoShowDataMixin;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

import org.json.JSONArray;

public class VideoDecoder extends com.valdano.cnvideoapp.video.data.decoders.json.VideoDecoder 
{
    protected Show m_show;
    
    public VideoDecoder(Show show, boolean expectsArray)
    {
        // expectsArray is inherited from the base decoder and is set here before any decoding
        // happens.
        this.expectsArray = expectsArray;
        m_show = show;
    }
    
    public ArrayList<Video> decode(JSONArray value) throws Throwable
    {
        return process((ArrayList<Video>) super.decode(value));
    }
    
    protected ArrayList<Video> process (ArrayList<Video> videos)
    {
        ShowVideosMixin mixin = new ShowVideosMixin();
        // VideoShowDataMixin runs before ShowVideosMixin, each given both the decoded list and the
        // show.
        VideoShowDataMixin.mixin(videos, m_show);
        mixin.mix(m_show, videos);
        // The caller gets the same list object that m_show holds, so changes to the result also
        // change the show.
        return m_show.videos;
    }
}
