/*
 * Abstract base player that sends a Video to a Cast receiver through a RemoteMediaClient.
 * load(Video) skips a video whose ID matches the current one, then gets an auth token if the user
 * is authenticated and passes it on; a failed request or an unauthenticated user gives an empty
 * token. load(Video, String) checks the video, builds the MediaInfo with metadata and a custom
 * JSON payload, records a tracking event and starts playback at the saved progress. m_video is the
 * shared current video, and setRemoteMediaClient and play(true) clear it so the same video can be
 * sent again. Subclasses set m_playerContext and supply next/onVideoCompleted.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.ioc.Actor;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.GsonBuilder;
import com.valdano.android.aspen.AspenLogger;
import com.valdano.android.utils.StringUtils;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.VideoTrack;
import com.valdano.cnvideoapp.apps.go.config.data.ratings.RatingConfig;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthTokenHandler;
import com.valdano.video.analytics.Referrer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChromecastPlayer extends Actor
{
    private static final String TAG = ChromecastPlayer.class.getName();

    protected AuthManager                           m_authMgr;
    protected RemoteMediaClient                     m_client;
    /**
     * Current video. It is used by load(Video) to skip reloading the same ID and is cleared
     * whenever a new client is set or play is forced.
     */
    protected Video                                 m_video;
    protected HashMap<String, RatingConfig>         m_ratings;
    protected ChromecastManager.ErrorListener       m_errorListener;
    /**
     * Assigned by each subclass constructor and read while building senderData and
     * trackingCastingOrigin, so it must be set before any load.
     */
    protected ChromecastManager.PlayerContext       m_playerContext;
    protected TrackingManager                       m_trackMgr;
    protected String                                m_deviceId;

    public ChromecastPlayer(Context p_context, AuthManager p_authMgr, TrackingManager p_trackMgr,
                            ChromecastManager.ErrorListener p_errorListener, String p_deviceId)
    {
        super(p_context);

        m_deviceId      = p_deviceId;
        m_authMgr       = p_authMgr;
        m_errorListener = p_errorListener;
        m_trackMgr      = p_trackMgr;
    }

    public void setRatings(HashMap<String, RatingConfig> p_ratings)
    {
        m_ratings = p_ratings;
    }

    public Video getVideo()
    {
        return m_video;
    }

    /**
     * Clearing m_video means the next load goes to the new client even when it is the same video
     * ID as before.
     */
    public void setRemoteMediaClient(RemoteMediaClient p_client)
    {
        m_client = p_client;
        m_video = null;
    }

    /**
     * Unlike stop, this has no null check, so a client must already be set.
     */
    public boolean isPlaying()
    {
        return m_client.isPlaying();
    }

    /**
     * Progress is in seconds; load multiplies it by 1000 for the start position in milliseconds.
     */
    public void updateProgress(int p_progress)
    {
        if (m_video != null)
        {
            m_video.progress = p_progress;
        }
    }

    public abstract void next();
    public abstract void onVideoCompleted();

    /**
     * The base only drops the current video when forced, so a following load of the same ID is not
     * skipped; subclasses call this and then load.
     */
    public void play(boolean p_force)
    {
        if (p_force)
        {
            m_video = null;
        }
    }

    public void load(Video p_video)
    {
        // Example: if video "a" is current, load(a) returns at once unless play(true) or
        // setRemoteMediaClient cleared m_video first.
        if (p_video == null || (m_video != null && p_video.ID.equals(m_video.ID))) return;

        Log.d(TAG, "Loading video " + p_video.ID);

        // On token failure the video is still loaded with an empty token rather than dropped.
        if (m_authMgr.isAuthenticated())
        {
            m_authMgr.getAuthToken(new AuthTokenHandler()
            {
                @Override
                public void onAuthTokenRequestSucceeded(String p_token)
                {
                    ChromecastPlayer.this.load(p_video, p_token);
                }

                @Override
                public void onAuthTokenRequestFailed(String p_errorCode, String p_errorDescription)
                {
                    ChromecastPlayer.this.load(p_video, "");
                }
            });
        }
        else
        {
            load(p_video, "");
        }
    }

    public void load(Video p_video, String p_token)
    {
        m_video = p_video;

        // The client must be set, clips need a videoUrl and other content types need a mediaId;
        // otherwise only the error listener is notified.
        if (m_video == null
                || m_client == null
                || (m_video.contentType == VideoContentType.CLIP && StringUtils.isEmptyOrNull(m_video.videoUrl))
                || (m_video.contentType != VideoContentType.CLIP && StringUtils.isEmptyOrNull(m_video.mediaId)))
        {
            if (m_errorListener != null)
            {
                m_errorListener.onError();
            }

            return;
        }

        MediaMetadata metaData      = getMediaMetaDataFromVideo(p_video);
        JSONObject customData       = getCustomDataFromVideo(p_video, p_token);
        MediaInfo.Builder builder;

        // Clips are streamed by their URL, while other types pass a fixed content ID and give the
        // receiver their mediaId through customData.
        if (p_video.contentType == VideoContentType.CLIP)
        {
            builder    = new MediaInfo.Builder(p_video.videoUrl);
        }
        else
        {
            builder    = new MediaInfo.Builder("null");
        }

        // The long multiplier keeps the conversion from overflowing int; e.g. a 1320 s duration
        // becomes 1,320,000 ms.
        MediaInfo mediaInfo = builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setStreamDuration(p_video.duration * 1000L)
                .setContentType("application/vnd.apple.mpegurl")
                .setMetadata(metaData)
                .setCustomData(customData)
                .build();

        Referrer ref = new Referrer("cast", "", "");

        // The play event is tracked before the load request goes to the client.
        m_trackMgr.track(new VideoTrack("chromecast_play", new HashMap<>(), m_video, ref, false));

        // Autoplay is on and the start position is progress in ms; e.g. progress 90 starts at
        // 90000.
        m_client.load(mediaInfo, true, p_video.progress * 1000);
    }

    public void stop()
    {
        if (m_client != null)
        {
            m_client.stop();
        }
    }

    /**
     * Title is the collection short title and subtitle the video title; the video image is added
     * before the collection character image.
     */
    private MediaMetadata getMediaMetaDataFromVideo(Video p_video)
    {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, p_video.collectionShortTitle);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, p_video.title );

        WebImage image1 = new WebImage(Uri.parse( p_video.imageURL));
        WebImage image2 = new WebImage(Uri.parse( p_video.collectionCharacterImageURL));

        movieMetadata.addImage(image1);
        movieMetadata.addImage(image2);

        return movieMetadata;
    }

    /**
     * Any JSONException stops filling further keys, and the keys added so far are still returned.
     */
    protected JSONObject getCustomDataFromVideo(Video p_video, String p_token)
    {
        JSONObject customData = new JSONObject();

        try
        {
            // The mediaId and auth token are sent only for non-clip content, matching how load
            // picks the content ID.
            if (p_video.contentType != VideoContentType.CLIP)
            {
                customData.put("mediaId", p_video.mediaId);
            }

            if (p_video.contentType != VideoContentType.CLIP)
            {
                customData.put("adobeToken", p_token);
            }

            AspenLogger.getInstance().getSessionId("cn");
            customData.put("aspenId", AspenLogger.getInstance().getSessionId("cn"));

            JSONObject contentMetaData = new JSONObject();
            contentMetaData.put("franchise", p_video.collectionTitle);
            contentMetaData.put("title", p_video.title);
            contentMetaData.put("season", p_video.seasonnumber);
            contentMetaData.put("episode", p_video.episodeNumber);



            // A video that needs auth played by a signed-out user is tracked as "preview", while
            // videoType below always keeps the real analytics type.
            if( p_video.requiresAuth && !m_authMgr.isAuthenticated() )
            {
                contentMetaData.put("trackingVideoType", "preview");
            }
            else
            {
                contentMetaData.put("trackingVideoType", p_video.contentType.getAnalyticsType());
            }
            contentMetaData.put("videoType", p_video.contentType.getAnalyticsType());

            customData.put("contentMetadata", contentMetaData);

            JSONObject userData = m_authMgr.getUserDataAsJSON();
            customData.put("userData", userData);

            JSONObject senderData = new JSONObject();
            senderData.put("uiorigin", m_playerContext.type);
            // The whole Video is serialized with Gson and embedded as a string, not as a nested
            // object.
            senderData.put("video", new GsonBuilder().create().toJson(p_video));
            senderData.put("deviceId", m_deviceId);
            customData.put("senderData", senderData);

            // disablePrerollAd is always written, as true or false.
            if (p_video.chromecastSkipPreroll)
            {
                customData.put("disablePrerollAd", true);
            }
            else
            {
                customData.put("disablePrerollAd", false);
            }

            // The rating key is matched in lowercase, e.g. "TV-Y7" looks up "tv-y7"; with no
            // match, no rating image path is sent.
            if (m_ratings.containsKey(p_video.tvRating.toLowerCase()))
            {
                String src = m_ratings.get(p_video.tvRating.toLowerCase()).imageURL;
                customData.put("tvRatingImagePath", src);
            }

            customData.put("trackingCastingOrigin", m_playerContext.analyticsType);
        }
        catch (JSONException e)
        {
        }

        return customData;
    }
}
