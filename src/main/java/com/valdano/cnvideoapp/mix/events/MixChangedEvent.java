/*
 * Bundles the videos added to and removed from a mix with two boolean change flags. The empty
 * constructor leaves both lists null and both flags false, so readers can receive null lists.
 */
package com.valdano.cnvideoapp.mix.events;

import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class MixChangedEvent {
    public ArrayList<Video> added;
    public boolean currentChanged;
    public boolean previousChanged;
    public ArrayList<Video> removed;

    public MixChangedEvent() {
    }

    public MixChangedEvent(ArrayList<Video> p_added, boolean p_currentChanged, boolean p_previousChanged, ArrayList<Video> p_removed) {
        added = p_added;
        currentChanged = p_currentChanged;
        previousChanged = p_previousChanged;
        removed = p_removed;
    }
}
