/*
 * Remembers in private SharedPreferences, one int per show ID, whether the user dismissed the
 * featured icon or the banner message for the current banner text. The stored value is the hash of
 * the text plus "_1" for an icon dismissal or "_2" for a message dismissal, and 0, the getInt
 * default, means nothing is stored. updateFeaturedMessageState reads it to set displayFeaturedIcon
 * and clear bannerText, and it discards values left from a different text.
 */
package com.valdano.cnvideoapp.mix.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdano.cnvideoapp.shows.data.Show;

public class FeaturedMessageManager {
    
    protected static final String k_PREFS_KEY = "cngo_content_state";
    
    protected SharedPreferences m_prefs;

    public FeaturedMessageManager(Context p_context) {
        m_prefs = p_context.getSharedPreferences(k_PREFS_KEY, Context.MODE_PRIVATE);
    }
    
    public void setMessageDismissed(String p_showId, String p_message) {        
        // Overwrites any icon dismissal for the show; commit writes synchronously.
        m_prefs.edit().putInt(p_showId, (p_message + "_2").hashCode()).commit();
    }
    
    public boolean setFeaturedIconDismissed(String p_showId, String p_message) {
        boolean result = false;
        
        int featuredHash = (p_message + "_1").hashCode();
        int messageHash = (p_message + "_2").hashCode();
        int showHash = m_prefs.getInt(p_showId, 0);
        
        // Either marker counts as already dismissed, so an icon dismissal never overwrites a
        // stored message dismissal, and the message stays hidden.
        if (showHash == featuredHash || showHash == messageHash) {
            // already dismissed for this message
        } else {
            // Records only an icon dismissal, so updateFeaturedMessageState hides the icon but
            // keeps the banner text.
            m_prefs.edit().putInt(p_showId, featuredHash).commit();
            result = true;
        }
        
        return result;
    }
    
    public void updateFeaturedMessageState(Show p_show) {
        String bannerText = p_show.bannerText;

        if (bannerText == null) {
            p_show.displayFeaturedIcon = false;
            return;
        }
        
        // Reads 0 when the show ID has never been stored.
        int showDismissState = m_prefs.getInt(p_show.ID, 0);
        int featuredDismissed = (bannerText + "_1").hashCode();
        int messageDismissed = (bannerText + "_2").hashCode();
        
        if (showDismissState == 0) {
            // user has never swiped, display feature icon
            p_show.displayFeaturedIcon = true;
        } else if (showDismissState == featuredDismissed || showDismissState == messageDismissed) {
            // user has touched the feature for this message
            p_show.displayFeaturedIcon = false;

            // if the user has explicitly swiped the message hide it
            if (messageDismissed == showDismissState) {
                // A null bannerText makes the next update take the early return and hide the icon
                // without reading preferences.
                p_show.bannerText = null;
            }

        } else {
            // stored state belongs to an older message, reset it
            m_prefs.edit().remove(p_show.ID).commit();
            // After the removal the show reads as never dismissed, so a new banner text shows the
            // icon again.
            p_show.displayFeaturedIcon = true;
        }
    }
    
}
