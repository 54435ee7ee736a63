package com.valdano.cnvideoapp.apps.go.show.content.utils;

import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.SetType;

import java.util.ArrayList;

public class ShowContentUtil
{
    /**
     * This returns true for an empty list, and whenever no set is a SEASON.
     */
    public static boolean hasCollectionsOnly(ArrayList<Set> p_sets)
    {   
        boolean rsl = true;
        
        for(Set set : p_sets)
        {
            if(set.type == SetType.SEASON)
            {
                rsl = false;
                break;
            }
        }
        
        return rsl;
    }
    /**
     * Determine the default section based on arguments and available content
     */
    public static ShowSection getDefaultSection(Show p_show, boolean p_authenticated, ShowSection p_type)
    {
        // attempt to use specified section type
        
        if(p_type != null)
        {
            switch(p_type)
            {
                case EPISODES:
                    
                    if(p_show.totalEpisodes > 0)
                        return p_type;
                    
                    break;
                    
                case MOVIES:
                    
                    if(p_show.totalMovies > 0)
                        return p_type;
                    
                    break;
                    
                case SHORTS:
                    
                    if(p_show.totalShorts > 0)
                        return p_type;
                    
                    break;
                    
                case CLIPS:

                    if(p_show.totalClips > 0)
                        return p_type;
                    
                    break;
            }
        }
        
        // validate that episodes are available
        
        p_type = ShowSection.EPISODES;
        
        if(p_show.totalEpisodes == 0)
        {
            // set to clips
            
            if(p_show.totalClips > 0)
            {
                p_type = ShowSection.CLIPS;
            }
            
            // set to shorts
            
            else if(p_show.totalShorts > 0)
            {
                p_type = ShowSection.SHORTS;
            }
            
            // set to movie
            
            else if(p_show.totalMovies > 0)
            {
                p_type = ShowSection.MOVIES;
            }
        }
        
        
        return p_type;
    }
    
    /**
     * Determines the correct set ID to select based on the specified sets 
     * and set ID
     */
    public static String getDefaultSetID(ArrayList<Set> p_sets, String p_setID)
    {
        // without any seasons, the collections set is selected

        if(hasCollectionsOnly(p_sets))
            p_setID = "collections";
        
        // determine if set id specified is valid for this show
        
        if(p_setID != null)
        {
            // determine if this is a request for all collections 
            
            boolean collectionReq = p_setID.equalsIgnoreCase("collections");
            
            // determine if set id is valid
            
            for(Set set : p_sets)
            {
                // return set id since it's a match
                
                if((collectionReq && set.type == SetType.COLLECTION) || set.ID.equalsIgnoreCase(p_setID))
                {
                    return p_setID;
                }
            }
        }

        // determine if the video list is displaying a single season, or multiple
        // sections with multiple seasons. 
        
        if((p_sets.size() == 1 && p_sets.get(0).type == SetType.SEASON) || p_sets.size() > 1)
        {
            p_setID = p_sets.get(0).ID;
        }
        else
        {
            p_setID = null;
        }
        
        return p_setID;
    }
    
    /**
     * Determine if a show has content associated with the specified section
     * type.
     */
    public static boolean hasSection(Show p_show, ShowSection p_type)
    {
        if(p_type != null)
        {
            switch(p_type)
            {
                case EPISODES:
                    
                    if(p_show.totalEpisodes > 0)
                        return true;
                    
                    break;
                    
                case MOVIES:
                    
                    if(p_show.totalMovies > 0)
                        return true;
                    
                    break;
                    
                case SHORTS:
                    
                    if(p_show.totalShorts > 0)
                        return true;
                    
                    break;
                    
                case CLIPS:

                    if(p_show.totalClips > 0)
                        return true;
                    
                    break;
            }
        }
        
        return false;
    }
}
