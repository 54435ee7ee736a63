/*
 * Static helpers over lists of Video objects: lookup by identifier, extraction of ID lists, and
 * filters that either copy matching videos into a new list or remove them from the passed list.
 * The remove methods change their input and return what they took out.
 */
package com.valdano.cnvideoapp.video.utils;

import com.valdano.cnvideoapp.video.constants.PreferenceType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class VideoUtil
{
    // ========================================
    // Static
    // ========================================
    public static boolean hasTeaser(Video p_video)
    {
        // A teaser exists only for super-editorial videos that also carry a teaser ID.
        return (p_video.preferenceType == PreferenceType.SUPER_EDITORIAL && p_video.teaserID != null);
    }

    /**
     * Two passes: a match on ID anywhere in the list beats a contentID match, so if item 0 has
     * contentID "x" and item 2 has ID "x", the result is 2; -1 means neither matched.
     */
    public static int findVideoByID(ArrayList<Video> p_videos, String p_ID)
    {
        int index = -1;
        int i     = 0;

        for(i = 0; i < p_videos.size(); i++)
        {
            if(p_videos.get(i).ID.equalsIgnoreCase(p_ID))
            {
                index = i;

                break;
            }
        }

        if(index == -1)
        {
            for(i = 0; i < p_videos.size(); i++)
            {
                if(p_videos.get(i).contentID.equalsIgnoreCase(p_ID))
                {
                    index = i;

                    break;
                }
            }
        }

        return index;
    }

    public static ArrayList<Video> getAsList(Video p_video)
    {
        ArrayList<Video> videos = new ArrayList<>();

        videos.add(p_video);

        return videos;
    }

    public static ArrayList<String> getIDList(ArrayList<Video> p_videos)
    {
        ArrayList<String> ids = new ArrayList<>();

        for(Video video : p_videos)
        {
            ids.add(video.contentID);
        }

        return ids;
    }

    /**
     * Tracking IDs are concatenated in list order with duplicates kept.
     */
    public static ArrayList<String> getTrackingIDList(ArrayList<Video> p_videos)
    {
        ArrayList<String> ids = new ArrayList<>();

        for(Video video : p_videos)
        {
            ids.addAll(video.trackingIDs);
        }

        return ids;
    }

    /**
     * Returns a new list; the input is left unchanged.
     */
    public static ArrayList<Video> getVideosByAuthState(ArrayList<Video> p_videos, boolean p_requiresAuth)
    {
        ArrayList<Video> videos = new ArrayList<>();

        for(Video video : p_videos)
        {
            if(video.requiresAuth == p_requiresAuth)
            {
                videos.add(video);
            }
        }

        return videos;
    }

    public static ArrayList<Video> removeVideosRequiringAuth(ArrayList<Video> p_videos)
    {
        ArrayList<Video> videos = new ArrayList<>();

        // Walking backwards keeps the indexes of unvisited items stable as elements are removed;
        // the returned list therefore holds the removed videos in reverse of their original order.
        for(int i = p_videos.size() - 1; i > -1; i--)
        {
            if(p_videos.get(i).requiresAuth == true)
            {
                videos.add(p_videos.remove(i));
            }
        }

        return videos;
    }

    public static ArrayList<Video> removeVideosByCollectionID(String p_collectionID, ArrayList<Video> p_videos)
    {
        ArrayList<Video> videos = new ArrayList<>();

        for(int i = p_videos.size() - 1; i > -1; i--)
        {
            if(p_videos.get(i).collectionID.equalsIgnoreCase(p_collectionID))
            {
                videos.add(p_videos.remove(i));
            }
        }

        return videos;
    }

    /**
     * Same backward removal as above, matching against any of several collection IDs.
     */
    public static ArrayList<Video> removeVideosByCollectionIDs(ArrayList<String> p_collectionIDs, ArrayList<Video> p_videos)
    {
        ArrayList<Video> videos = new ArrayList<>();

        for(int i = p_videos.size() - 1; i > -1; i--)
        {
            for(String ID : p_collectionIDs)
            {
                if(p_videos.get(i).collectionID.equalsIgnoreCase(ID))
                {
                    videos.add(p_videos.remove(i));

                    // the video at i is gone; stop checking it against the other IDs
                    break;
                }
            }
        }

        return videos;
    }
}
