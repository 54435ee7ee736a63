/*
 * Turns one JSON video record into a Video object in a single pass, with decodeContentType
 * classifying the item. decode recurses into an embedded parent episode, links the two videos
 * through their tracking ID lists and then hands the result to the optional mixin. Any failure
 * inside decode, including a record without an id, comes out as a RuntimeException.
 */
package com.valdano.cnvideoapp.video.data.decoders.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.video.constants.PreferenceType;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.data.utils.IVideoDataMixin;

import java.util.Date;

import org.json.JSONObject;

public class VideoDecoder extends AbstractJSONDecoder<Video>
{
    // ========================================
    // Protected
    // ========================================
    protected IVideoDataMixin m_mixin;

    // ========================================
    // Constructor
    // ========================================
    public VideoDecoder() {}

    /**
     * expectsArray is inherited; the mixin is kept for every object this instance decodes, parent
     * episodes included.
     */
    public VideoDecoder(IVideoDataMixin p_mixin, boolean p_expectsArray)
    {
        this.expectsArray   = p_expectsArray;
        this.m_mixin        = p_mixin;
    }

    // ========================================
    // AbstractJSONDecoder
    // ========================================
    protected VideoContentType decodeContentType(JSONObject p_in)
    {
        String type = p_in.optString("type", "");

        // A webflags value of "shorts" wins over type, so type "movie" with webflags "Shorts"
        // yields SHORT; all checks ignore case and anything unmatched is UNKNOWN.
        return
        (
            (p_in.optString("webflags", "").equalsIgnoreCase("shorts"))
                ? VideoContentType.SHORT
                :   (type.equalsIgnoreCase("movie"))
                        ? VideoContentType.MOVIE
                        :   (type.equalsIgnoreCase("fullepisode"))
                                ? VideoContentType.EPISODE
                                :   (type.equalsIgnoreCase("clip"))
                                        ? VideoContentType.CLIP
                                        :   VideoContentType.UNKNOWN
        );
    }

    @Override
    public Video decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            // A record wrapped under "_source" is unwrapped; most fields below read this inner
            // object, while those read through p_input come from the outer wrapper.
            JSONObject  in              = (p_input.has("_source")) ? p_input.getJSONObject("_source") : p_input;
            boolean     isSeasonBased   = false;

            // The id is the only required key; without it the record is rejected and reported by
            // the outer catch.
            if(in.has("id") == false)
            {
                throw new Exception("Object isn't a Video");
            }

            Video data = new Video();

            // ----------------------------------------

            isSeasonBased = (!in.has("linkedcollectionid") && in.has("seasonnumber") && in.optString("seasonnumber", "").length() > 0);

            data.adID                       = in.optString("freewheelid");
            data.bannerText                 = in.optString("bannertext");
            data.collectionCharacterImageURL= p_input.optString("thumbnail395x445", null);
            data.collectionID               = in.optString("seriestitleid");
            data.collectionTitle            = in.optString("seriesname");
            data.contentID                  = in.optString("titleid");
            data.contentType                = decodeContentType(in);
            // Carriage returns and line feeds are deleted rather than replaced by spaces, so text
            // split across lines is joined directly before the ends are trimmed.
            data.description                = in.optString("description", "").replaceAll("(\\r|\\n)", "").trim();
            data.duration                   = in.optLong("duration");
            data.episodeNumber              = in.optString("seasonitemnumber", "");
            // optLong gives 0 for a missing key, so an absent expiry becomes the epoch; the
            // premiere and published dates below default to the current time instead.
            data.expirationDate             = new Date(in.optLong("expdateAsMilliseconds"));
            data.ID                         = in.optString("id");
            data.imageURL                   = in.optString((p_input.has("thumbnail1280x720")) ? "thumbnail1280x720" : "thumbnailurl");

            // The recursive decode applies the same unwrapping and mixin to the parent; any error
            // there is swallowed so the child still decodes, with parent left unset.
            if(in.optBoolean("hasparent", false) && in.has("parentepisode"))
            {
                try
                {
                    data.parent                     = decode(in.getJSONObject("parentepisode"));
                    // Whatever type the parent record declares is overwritten with EPISODE.
                    data.parent.contentType         = VideoContentType.EPISODE;
                }
                catch(Throwable e)
                {
                    // the parent episode is optional; malformed parent data is ignored
                }
            }

            data.parentID                   = p_input.optString("parentepisodetitleid");
            data.parentTitle                = p_input.optString("parentepisodetitlename");
            data.playbackID                 = (in.has("segmentid")) ? in.optString("segmentid") : in.optString("id");
            data.premiereDate               = new Date(in.optLong("originalpremieredateAsMilliseconds", new Date().getTime()));

            String preference = p_input.optString("preference", "");
            // Matching ignores case; any other or missing preference maps to NONE.
            if(preference.equalsIgnoreCase("editorial"))
            	data.preferenceType = PreferenceType.EDITORIAL;
            else if(preference.equalsIgnoreCase("supereditorial"))
            	data.preferenceType = PreferenceType.SUPER_EDITORIAL;
            else {
            	data.preferenceType = PreferenceType.NONE;
            }
            data.publishedDate              = new Date(in.optLong("pubdateAsMilliseconds", new Date().getTime()));
            // Unlike the other checks this comparison is case-sensitive: only exactly "auth" sets
            // requiresAuth.
            data.requiresAuth               = in.optString("authtype", "").equals("auth");
            // Season-based means no linkedcollectionid and a non-empty seasonnumber: seasonnumber
            // "3" gives setID "3", type SEASON and title "Season 3". Otherwise the set is
            // linkedcollectionid if present, else collectionid.
            data.setID                      = (isSeasonBased) ? in.optString("seasonnumber") : ((in.has("linkedcollectionid")) ? in.optString("linkedcollectionid") : in.optString("collectionid"));
            data.setType                    = (isSeasonBased) ? SetType.SEASON : SetType.COLLECTION;
            data.setTitle                   = (isSeasonBased) ? "Season " + data.setID : in.optString("seriesname");
            data.sponsored                  = p_input.optBoolean("sponsoredflag", false);
            data.teaserID                   = p_input.optString("slateid", null);
            data.title                      = in.optString((in.has("episodetitle")) ? "episodetitle" : "title");
            data.tvRating                   = in.optString("tvratingcode");

            if(data.contentID != null)
            {
                data.trackingIDs.add(data.contentID);
            }

            // The parent's content ID is appended after the child's, then the combined list is
            // copied into the parent, so each list carries both content IDs.
            if(data.parent != null)
            {
                data.trackingIDs.add(data.parent.contentID);
                data.parent.trackingIDs.addAll(data.trackingIDs);
            }

            data.trackingURL                = p_input.optString("trackingpixel", null);

            if(data.trackingURL != null && data.trackingURL.equalsIgnoreCase("null"))
            {
                data.trackingURL = null;
            }

            data.originalseriesId           = p_input.optString("originalseriesid");
            data.originalseriesName         = p_input.optString("originalseriesname");

            // lets the mixin adjust the decoded video
            if(m_mixin != null)
            {
                // The mixin's return value is discarded, so only changes it makes to the passed
                // object take effect.
                m_mixin.mixin(data);
            }

            return data;
        }
        catch (Throwable e)
        {
            // Only the message is kept; the original exception type and stack trace are not
            // attached.
            throw new RuntimeException(e.getMessage());
        }
    }
}
