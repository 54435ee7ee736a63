/*
 * Holds a user ID and an ordered list of video IDs for a view-tracking request, with create
 * overloads that build the list from a single ID, a set, varargs or a list of Video objects.
 */
package com.valdano.cnvideoapp.video.services.params;

import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;
import java.util.HashSet;

public class TrackVideoViewParams
{
    public String                    userID;
    public ArrayList<String>         videoIDs;

    public TrackVideoViewParams
    (
        String                  p_userID,
        ArrayList<String>       p_videoIDs
    )
    {
        this.userID     = p_userID;
        // The list is stored as given, not copied, so later changes by the caller show through.
        this.videoIDs   = p_videoIDs;
    }

    public static TrackVideoViewParams create(String p_userID, String p_videoID)
    {
        ArrayList<String> ids = new ArrayList<>();

        ids.add(p_videoID);

        return new TrackVideoViewParams(p_userID, ids);
    }

    /**
     * HashSet iteration order is unspecified, so the IDs may come out in any order.
     */
    public static TrackVideoViewParams create(String p_userID, HashSet<String> p_videoIDs)
    {
        ArrayList<String> ids = new ArrayList<>();

        for(String id : p_videoIDs)
        {
            ids.add(id);
        }
        return new TrackVideoViewParams(p_userID, ids);
    }

    public static TrackVideoViewParams create(String p_userID, String... p_videoIDs)
    {
        ArrayList<String> ids = new ArrayList<>();

        for(String id : p_videoIDs)
        {
            ids.add(id);
        }

        return new TrackVideoViewParams(p_userID, ids);
    }

    /**
     * Uses each video's contentID, not its ID.
     */
    public static TrackVideoViewParams create(String p_userID, ArrayList<Video> p_videos)
    {
        ArrayList<String> ids = new ArrayList<>();

        for(Video video : p_videos)
        {
            ids.add(video.contentID);
        }

        return new TrackVideoViewParams(p_userID, ids);
    }
}
