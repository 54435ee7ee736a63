/*
 * Tracks a position in a Show's video list and picks the next playable video from it. A video that
 * requires auth is skipped when the user is not authenticated. When the user is authenticated, a
 * clip is skipped unless the show has fewer than 7 total episodes. The index starts at -1 after
 * reset(), so the first next() scans from index 0. A search runs forward from the current index to
 * the end, then, when looping, wraps from 0 up to the current index. The overloads without an
 * authenticated flag read m_authMgr, so they need an AuthManager from a constructor.
 */
package com.valdano.cnvideoapp.shows.playlist;

import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.utils.VideoUtil;
import com.valdano.tve.AuthManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Handles the playback of a Show, introducing video filtration
 * based on content type and whether the authentication is complete.
 */
public class ShowVideoIterator
{
    // =================================================================================================
    // VARIABLES
    // -------------------------------------------------------------------------------------------------
    protected AuthManager    m_authMgr;
    protected Show        m_show;
    /**
     * Position in m_show.videos; -1 means nothing is selected yet, and any value outside the list
     * makes getCurrentVideo return null.
     */
    protected int                    m_videoIndex = 0;
    protected boolean                m_loop;

    // =================================================================================================
    // CONSTRUCTOR
    // -------------------------------------------------------------------------------------------------
    public ShowVideoIterator()
    {
        this(null, null);
    }

    public ShowVideoIterator(AuthManager p_authMgr)
    {
        this(p_authMgr, null);
    }

    public ShowVideoIterator(AuthManager p_authMgr, Show p_show)
    {
        m_authMgr = p_authMgr;
        // A null show is replaced so later methods can read m_show.videos without a null show.
        m_show = (p_show == null) ? new Show() : p_show;
        m_loop = true;

        // Puts the index at -1 so the first next() considers video 0.
        reset();
    }

    // =================================================================================================
    // METHODS
    // -------------------------------------------------------------------------------------------------

    /** Gets the video at the current iteration index */
    public Video getCurrentVideo()
    {
        return getVideoAtIndex(m_videoIndex);
    }

    /** Gets the index of the Video currently referenced */
    public int getVideoIndex()
    {
        return m_videoIndex;
    }

    /** Sets the index of the Video currently referenced */
    public Video setVideoIndex(int p_value)
    {
        Video video;
        // The index is always stored unless it already equals p_value, so out-of-range values are
        // kept and then yield a null video.
        if (p_value != m_videoIndex || getVideoAtIndex(p_value) != null)
        {
            m_videoIndex = p_value;
            video = getCurrentVideo();
        }
        else
        {
            video = getCurrentVideo();
        }
        return video;
    }

    public Video setVideoByID(String p_value)
    {
        // Whatever index the lookup returns is stored; if it is out of range, getCurrentVideo
        // returns null.
        int videoIndex = VideoUtil.findVideoByID(m_show.videos, p_value);
        Video video;
        if (videoIndex != m_videoIndex || getVideoAtIndex(videoIndex) != null)
        {
            m_videoIndex = videoIndex;
            video = getCurrentVideo();
        }
        else
        {
            video = getCurrentVideo();
        }
        return video;
    }

    /** Gets the video at the specified index */
    public Video getVideoAtIndex(int p_index)
    {
        // Both bounds are checked, so -1 and any index at or past size() give null instead of
        // throwing.
        return (p_index < m_show.videos.size() && p_index > -1) ? m_show.videos.get(p_index) : null;
    }

    /** Sets the Show referenced */
    public void setShow(Show p_value)
    {
        // This is a reference comparison; only a different Show object resets the index to -1.
        if (p_value != m_show)
        {
            m_show = p_value;
            reset();
        }
    }

    /** Whether the playlist should loop */
    public boolean getLoop()
    {
        return m_loop;
    }

    public void setLoop(boolean p_value)
    {
        m_loop = p_value;
    }

    /** Finds the next available Video based on the current index */
    public int findNextAvailableContent(boolean p_authenticated)
    {
        return findNextAvailableContentFromIndex(p_authenticated, m_videoIndex);
    }

    /** Finds the next available Video based on the index specified */
    public int findNextAvailableContentFromIndex(boolean p_authenticated, int p_indexFrom)
    {
        int nextVideoIndex = -1;

        if (m_show.videos.size() == 0)
        {
            return nextVideoIndex;
        }
        else
        {
            // The forward scan excludes p_indexFrom itself, so the current video is never chosen
            // again.
            nextVideoIndex = findNextAvailableContentInRange(p_indexFrom + 1, m_show.videos.size(), p_authenticated);
        }

        if (nextVideoIndex == -1 && m_loop)
        {
            // The wrap-around scan covers 0 up to p_indexFrom, exclusive. With 5 videos, index 3
            // and no match in 4, it searches 0..2. With p_indexFrom = -1 this range is empty.
            return findNextAvailableContentInRange(0, p_indexFrom, p_authenticated);
        }
        else
        {
            return nextVideoIndex;
        }
    }

    /** Finds the next available Video based on an index range */
    public int findNextAvailableContentInRange(int p_indexFrom, int p_indexTo, boolean p_authenticated)
    {
        int foundIndex = -1;

        // The range is clamped to [0, size). For example, from 4 to 10 with 5 videos checks only
        // index 4, and from -1 checks from 0.
        for (int i = Math.max(0, p_indexFrom), n = Math.min(p_indexTo, m_show.videos.size()); i < n; i++)
        {
            Video video = getVideoAtIndex(i);
            // An unauthenticated user gets the first video that does not require auth, whether or
            // not it is a clip.
            if (video.requiresAuth && !p_authenticated)
            {
                continue;
            }

            if (p_authenticated)
            {
                if (video.contentType == VideoContentType.CLIP)
                {
                    // If the Show has fewer than 7 episodes, allow user to view clips
                    if (m_show.totalEpisodes < 7)
                    {
                        foundIndex = i;
                        break;
                    }
                    else
                    {
                        continue;
                    }
                }
            }

            // This is reached by any video for an unauthenticated user, or by a non-clip for an
            // authenticated one.
            foundIndex = i;
            break;
        }
        return foundIndex;
    }

    /** Gets the next available Video based on the current index */
    public Video getNextAvailableVideo()
    {
        // A -1 result gives null, and the iterator's index is not moved.
        int nextVideoIndex = findNextAvailableContent(m_authMgr.isAuthenticated());

        if (nextVideoIndex != -1 && nextVideoIndex != m_videoIndex)
        {
            return getVideoAtIndex(nextVideoIndex);
        }
        else
        {
            return null;
        }
    }

    /** Gets the next number of available videos based on the current index */
    public ArrayList<Video> getNextAvailableVideos(int p_numOfVideos)
    {
        return getNextAvailableVideos(m_authMgr.isAuthenticated(), p_numOfVideos);
    }

    public ArrayList<Video> getNextAvailableVideos(boolean p_authenticated,  int p_numOfVideos)
    {
        ArrayList<Video> outVideos = new ArrayList<>();
        HashSet<Integer> visitedIndex = new HashSet<>();

        // Each pass continues from the previous result, so the list follows playback order,
        // including the wrap.
        int currIndex = m_videoIndex;
        int nextVideoIndex = currIndex;

        visitedIndex.add(currIndex);

        for (int i = 0; i < p_numOfVideos; i++)
        {
            nextVideoIndex = findNextAvailableContentFromIndex(p_authenticated, nextVideoIndex);
            // A skip leaves nextVideoIndex at -1 or at the visited index, so the next pass
            // restarts from there. With 3 playable videos at index 0 and a request for 5, it
            // returns videos 1 and 2; later passes hit visited indexes and add nothing.
            if (nextVideoIndex == -1 || visitedIndex.contains(nextVideoIndex))
            {
                continue;
            }

            outVideos.add(getVideoAtIndex(nextVideoIndex));
            visitedIndex.add(nextVideoIndex);
        }
        return outVideos;
    }

    /** Finds the next available Video */
    public Video next()
    {
        return next(m_authMgr.isAuthenticated());
    }

    public Video next(boolean p_authenticated)
    {
        int nextVideoIndex = findNextAvailableContent(p_authenticated);

        // If nothing is found, the index stays put and the current video (null at -1) is returned
        // again.
        if (nextVideoIndex != -1)
        {
            m_videoIndex = nextVideoIndex;
        }

        return getCurrentVideo();
    }

    public void reset()
    {
        m_videoIndex = -1;
    }
}
