/*
 * Fetches a show's episode guide and decodes it into a list of videos. When the services are
 * supplied, it then chains two more async calls before replying. The first gets the featured
 * episode and stores it on the Show. The second gets play heads and sets a watch-progress
 * percentage on matching videos. Failures in either later step are ignored, and the caller still
 * gets success with the video list. Only the first request failing, or an error thrown while
 * starting it, reaches p_handler as an error.
 */
package com.valdano.cnvideoapp.shows.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.data.decoders.json.VideoDecoder;
import com.valdano.cnvideoapp.shows.services.params.GetShowVideosParams;
import com.valdano.cnvideoapp.state.based.PlayHead;
import com.valdano.cnvideoapp.state.based.StateBasedService;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetShowVideosService extends AbstractVideoService
{
    /** The Service to get the Show's Featured Video */
    public  GetShowFeaturedEpisodeService getFeaturedEpisodeService;

    /**
     * GetShowVideosParams.getURL fills SHOW_ID with the show's ID and COLLECTION_IDS with a
     * comma-joined list of its collection set IDs.
     */
    private static final String EPISODE_GUIDE_URL = "http://video-api.example/episodeguide/json/${SHOW_ID}?modelToUse=videoFormat&size=5000&collections=${COLLECTION_IDS}";

    public StateBasedService m_stateBasedService ;

    /**
     * Leaves both extra services null, so get() passes the decoded videos straight to the handler.
     */
    public GetShowVideosService(Context p_context, OkHttpClient p_client)
    {
        super(p_context, p_client, EPISODE_GUIDE_URL);
    }

    /**
     * Only this constructor sets the featured-episode and play-head services, which a successful
     * get() uses to add the featured episode and play heads before reaching p_handler.
     */
    public GetShowVideosService(Context p_context, OkHttpClient p_client, GetShowFeaturedEpisodeService p_getFeaturedEpisodeService, StateBasedService p_stateBasedService)
    {
        super(p_context, p_client, EPISODE_GUIDE_URL);
        getFeaturedEpisodeService = p_getFeaturedEpisodeService;
        m_stateBasedService=p_stateBasedService;
    }

    /**
     * Retrieves the Show's videos.
     *
     * @param p_params the parameters required to make this call
     * @param p_handler the handler that is responsible for handling information about this call
     */
    public void get(final GetShowVideosParams p_params, final AsyncDataHandler p_handler)
    {
        try
        {
            Request request = getRequestBuilder().url(p_params.getURL(url)).build();

            // Started is sent only after the request is built, so a failure in getURL yields an
            // error without a started event.
            p_handler.dispatchStarted();

            m_client.newCall(request).enqueue(new OkHTTPCallback(new AsyncDataHandler(){

                @Override
                public void onSucceeded(Object p_response)
                {
                    if (getFeaturedEpisodeService != null)
                    {
                        // The decoder's response is cast to a video list and handed on with the
                        // Show from the params, which the next steps modify.
                        loadFeaturedEpisode(p_params.show, (ArrayList<Video>) p_response, p_handler);
                    }
                    else
                    {
                        p_handler.dispatchSuccessAndFinished(p_response);
                    }
                }

                @Override
                public void onFailed(Throwable p_error)
                {
                    p_handler.dispatchErrorAndFinished(p_error);
                }

            }, new VideoDecoder(p_params.show, true)));
        }
        catch (Throwable p_error)
        {
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }

    /**
     * Retrieves the Show's Featured Episode.
     */
    protected void loadFeaturedEpisode(final Show p_show, final ArrayList<Video> p_videos, final AsyncDataHandler p_handler)
    {
        getFeaturedEpisodeService.get(p_show.ID, new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {
                // A failed featured-episode lookup is not fatal; play heads are still loaded and
                // featuredEpisode keeps its previous value.
                retrieveEpisodesPlayHead(p_videos, p_show, p_handler);
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                // The featured episode is set on the params' Show, since the handler later
                // receives only the video list.
                p_show.featuredEpisode = (Video) p_response;
                retrieveEpisodesPlayHead(p_videos, p_show, p_handler);
            }

        });
    }


    private void retrieveEpisodesPlayHead(final ArrayList<Video> p_videos, final Show p_show, final AsyncDataHandler p_handler){
        m_stateBasedService.getShowsPlayHead( new AsyncDataHandler()
        {
            @Override
            public void onFailed(Throwable p_error)
            {

                // Without play heads, the videos are reported as successful with no progress set.
                p_handler.dispatchSuccessAndFinished(p_videos);
            }

            @Override
            public void onSucceeded(Object p_response)
            {
                ArrayList<PlayHead> playHead = (ArrayList<PlayHead>) p_response;
                for (int playheadIndex=0; playheadIndex < playHead.size() ; playheadIndex++){
                    for (Video video : p_videos){
                        long playhead = (long)playHead.get(playheadIndex).playHead;
                        // Progress is a truncated percentage; for example, a play head of 300 and
                        // a duration of 1200 give 25. It is computed for every video but applied
                        // only when the IDs match.
                        int progress = (int) ( ((float)playhead/(float)video.duration) * 100 );
                        if ( video.ID.equals(playHead.get(playheadIndex).contentID) ){
                            video.setProgress(progress);
                        }
                    }
                    // The featured episode sits on the Show rather than in p_videos, so it is
                    // matched and given progress separately.
                    if (p_show.featuredEpisode != null && p_show.featuredEpisode.ID.equals(playHead.get(playheadIndex).contentID)){
                        int progress = (int) ( ((float)playHead.get(playheadIndex).playHead/(float)p_show.featuredEpisode.duration) * 100 );
                        p_show.featuredEpisode.setProgress(progress);
                    }
                }

                p_handler.dispatchSuccessAndFinished(p_videos);
            }
        });
    }

}
