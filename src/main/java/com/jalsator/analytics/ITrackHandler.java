package com.jalsator.analytics;

import java.util.Hashtable;

/**
 * <p>A tracking handler is used to route tracks to one or more services / destinations.</p>
 * 
 */
public interface ITrackHandler {

    /**
     * <p>Sends the specified value to the service / destination associated with this {@link ITrackHandler}.</p> 
     * @param p_data The value to send to the service / destination.
     */
    public void track(Hashtable<String, Object> p_data);

    /**
     * <p>Sends the specified value to the service / destination associated with this {@link ITrackHandler}</p>
     * @param p_data A value for tracking.
     * @param p_persistentData Persistent data to associate with the value to track.
     */
    public void track(Hashtable<String, Object> p_data, Hashtable<String, Object> p_persistentData);

}
