/*
 * Posted on ContentStateManager's bus once the set service confirms a batch: contentChanges is the
 * batch that was sent, and showChanges maps each show ID to a state that differed from the cached
 * one.
 */
package com.valdano.cnvideoapp.mix.events;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentStateChangeCompletedEvent {
    public ArrayList<ContentStateChange> contentChanges;
    public HashMap<String, ContentState> showChanges;
    
    public ContentStateChangeCompletedEvent(ArrayList<ContentStateChange> p_changes, HashMap<String, ContentState> p_showChanges) {
        contentChanges = p_changes;
        showChanges = p_showChanges;
    }

}
