/*
 * Posted by ContentStateManager.save without waiting for any server reply: contentChanges is the
 * caller's list, and showChanges holds only the shows whose cached state this request changed,
 * possibly none.
 */
package com.valdano.cnvideoapp.mix.events;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentStateChangeRequestedEvent {
    public ArrayList<ContentStateChange> contentChanges;
    public HashMap<String, ContentState> showChanges;
    
    public ContentStateChangeRequestedEvent(ArrayList<ContentStateChange> p_changes, HashMap<String, ContentState> p_showChanges) {
        contentChanges = p_changes;
        showChanges = p_showChanges;
    }

}
