/*
 * Describes one user's content state for a show, optionally tied to a video, and builds lists of
 * such changes for saving. Each create overload returns a new mutable list. The single-change
 * overloads hold one entry whose videoID is null unless a video is given. mixinUserID later stamps
 * one user onto every entry in place, and equals compares all four fields, treating the string IDs
 * case-insensitively.
 */
package com.valdano.cnvideoapp.mix.data;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class ContentStateChange {

    public String showID;
    public ContentState state;
    public String userID;
    public String videoID;
    
    public ContentStateChange(String p_userID, ContentState p_state, String p_showID, String p_videoID) {
        showID = p_showID;
        state = p_state;
        userID = p_userID;
        videoID = p_videoID;
    }
    
    public static ArrayList<ContentStateChange> create(String p_userID, ContentState p_contentState, String p_showID) {
        ArrayList<ContentStateChange> _changes = new ArrayList<ContentStateChange>();
        _changes.add(new ContentStateChange(p_userID, p_contentState, p_showID, null));
        return _changes;
    }
    
    public static ArrayList<ContentStateChange> create(String p_userID, ContentState p_contentState, String p_showID, String p_videoID) {
        ArrayList<ContentStateChange> _changes = new ArrayList<ContentStateChange>();
        _changes.add(new ContentStateChange(p_userID, p_contentState, p_showID, p_videoID));
        return _changes;
    }
    
    /**
     * Maps the video's collectionID to showID and its contentID to videoID; a null video throws
     * NullPointerException.
     */
    public static ArrayList<ContentStateChange> create(String p_userID, ContentState p_contentState, Video p_video) {
        return create(p_userID, p_contentState, p_video.collectionID, p_video.contentID);
    }
    
    public static ArrayList<ContentStateChange> create(String p_userID, ContentState p_contentState, ArrayList<Show> p_shows) {
        ArrayList<ContentStateChange> _changes = new ArrayList<ContentStateChange>();
        
        for (Show show : p_shows) {
            _changes.add(new ContentStateChange(p_userID, p_contentState, show.ID, null));
        }
        
        return _changes;
    }
    
    /**
     * Derives each state from the show's liked flag: LIKE when true, otherwise NEUTRAL, so no
     * other state comes out of this overload.
     */
    public static ArrayList<ContentStateChange> create(String p_userID, ArrayList<Show> p_shows) {
        ArrayList<ContentStateChange> _changes = new ArrayList<ContentStateChange>();
        
        for (Show show : p_shows) {
            _changes.add(new ContentStateChange(p_userID, show.liked? ContentState.LIKE : ContentState.NEUTRAL, show.ID, null));
        }
        
        return _changes;
    }
    
    /**
     * Changes the given objects in place, replacing any user already set, and a null p_userID
     * clears it.
     */
    public static void mixinUserID(String p_userID, ArrayList<ContentStateChange> p_changes) {
        for (ContentStateChange change : p_changes) {
            change.userID = p_userID;
        }
    }
    
    /**
     * Takes a ContentStateChange parameter, so it overloads rather than overrides Object.equals;
     * ArrayList lookups such as remove still compare by reference.
     */
    public boolean equals(ContentStateChange p_value) {
        // For each string field the two clauses together require both values null, or both
        // non-null and equal ignoring case: "Ab" matches "aB", but "Ab" against null fails the
        // second clause. state is compared by enum identity, and a null p_value throws
        // NullPointerException.
        return 
            (p_value.showID == null || showID == null || p_value.showID.equalsIgnoreCase(showID)) &&
            (p_value.showID == null && showID == null || showID != null && showID.equalsIgnoreCase(p_value.showID)) &&
            (p_value.userID == null || userID == null || p_value.userID.equalsIgnoreCase(userID)) &&
            (p_value.userID == null && userID == null || userID != null && userID.equalsIgnoreCase(p_value.userID)) &&
            (p_value.state == state) &&
            (p_value.videoID == null || videoID == null || p_value.videoID.equalsIgnoreCase(videoID)) &&
            (p_value.videoID == null && videoID == null || videoID != null && videoID.equalsIgnoreCase(p_value.videoID));
    }

}
