package com.jalsator.analytics.omniture;

import android.app.Activity;

import com.adobe.mobile.Config;
import com.jalsator.analytics.ITrackHandler;
import com.jalsator.analytics.ITracker;
import com.jalsator.app.ActivityLifeCycleState;
import com.valdano.cnvideoapp.apteligent.Apteligent;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class OmnitureTracker implements ITracker {

    public static final String ID = "OmnitureTracker";
    
    public OmnitureConfig config;
    
    /**
     * Whether the configuration and context have been applied.
     */
    private boolean m_created = false;
    
    protected Hashtable<String, ITrackHandler> m_handlers;
    protected Hashtable<String, Object>        m_persistentData;

    public OmnitureTracker(OmnitureConfig p_config) {

        super();

        m_handlers = new Hashtable<String, ITrackHandler>();
        
        config = p_config;

        
    }

    public OmnitureTracker() {
        this(null);
    }
    
    /**
     * <p>Sets the data sent along with every track and lifecycle collection.</p>
     * @param p_appName
     * @param p_businessUnit
     * @param p_version
     */
    public void setPersistentData(String p_appName, String p_businessUnit, String p_version) {
        // Each call replaces the whole table, so values set earlier are not merged in.
        m_persistentData = new Hashtable<String, Object>();
        m_persistentData.put("appname", p_appName);
        m_persistentData.put("businessunit", p_businessUnit);
        m_persistentData.put("sdkversion", p_version);
    }
    
    /**
     * <p>Provides the version of the app measurement library used for tracking.</p>
     * @return The version of the app measurement library used for tracking.
     */
    public String getVersion() {
        return Config.getVersion();
    }

    /**
     * <p>Adds a track handler for dispatching tracks.</p>
     * @param p_ID A handler identifier.
     * @param p_handler A handler for dispatching tracks.
     */
    public void addHandler(String p_ID, ITrackHandler p_handler) {
        m_handlers.put(p_ID, p_handler);
    }
    
    /**
     * <p>Gets a track handler by identifier.</p>
     * @param p_ID The identifier of a track handler.
     * @return A track handler instance matching the specified identifier or null.
     */
    public ITrackHandler getHandler(String p_ID) {
        return m_handlers.get(p_ID);
    }

    /**
     * <p>Removes a track handler.</p>
     * @param p_ID The identifier of the track handler to remove.
     */
    public void removeHandler(String p_ID) {
        m_handlers.remove(p_ID);
    }
    
    /**
     * <p>Sets the life cycle state of an {@link Activity}:</p>
     * <ul>
     *  <li>{@code CREATED} applies the configuration and context.</li>
     *  <li>{@code RESUMED} starts collecting lifecycle data, applying the configuration first if needed.</li>
     *  <li>{@code PAUSED} pauses collecting lifecycle data.</li>
     * </ul>
     * @param p_context The activity whose state changed.
     * @param p_state The life cycle state to update the component with.
     */
    public void setActivityState(Activity p_context, ActivityLifeCycleState p_state) {
        
        switch (p_state) {
            
            case CREATED:
                {

                    try {
                        // The configuration stream is supplied before Config.setContext so that it
                        // is already in place when the context is applied.
                        Config.overrideConfigStream(new ByteArrayInputStream(config.toADBMobileConfigJson().getBytes("UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        Apteligent.logHandledException(e);
                    }
                    Config.setContext(p_context);
                    // Nothing resets this flag, so a later RESUMED never reapplies the
                    // configuration; only another CREATED does.
                    m_created = true;
                    
                }
                
                break;
            
            case RESUMED:
                {
                    
                    if (!m_created) {
                        // Covers an activity resumed without a CREATED call; m_created becomes
                        // true there, so this recursion runs at most once.
                        setActivityState(p_context, ActivityLifeCycleState.CREATED);    
                    }
                    
                    // m_persistentData stays null until setPersistentData is called.
                    Config.collectLifecycleData(p_context, m_persistentData);
                    
                }
                
                break;
                
            case PAUSED:
                
                Config.pauseCollectingLifecycleData();
                
                break;
                
        }
        
    }

    @Override
    public void track(String p_ID, Hashtable<String, Object> p_data) {
        
        // Tracks with an unregistered ID are dropped without any error.
        if (m_handlers.containsKey(p_ID)) {
            
            ITrackHandler handler = m_handlers.get(p_ID);
            // Every handler receives the same shared persistent data table.
            handler.track(p_data, m_persistentData);
            
        }
        
    }

}
