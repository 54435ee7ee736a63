// Stand-in for Adobe's AppMeasurement 3.x library (com.adobe.adms.measurement), which no registry
// serves: the called members only. It keeps the variables set for the next call and sends nothing.
package com.adobe.adms.measurement;

import android.content.Context;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ADMS_Measurement
{
	private static ADMS_Measurement s_instance;

	private final Map<Integer, String> m_evars = new HashMap<>();
	private String m_events;
	private boolean m_ssl;
	private boolean m_offlineTrackingEnabled;
	private String m_reportSuiteIDs;
	private String m_trackingServer;

	public static synchronized ADMS_Measurement sharedInstance()
	{
		if(s_instance == null) s_instance = new ADMS_Measurement();
		return s_instance;
	}

	/**
	 * The context is ignored; the real library keeps it for lifecycle tracking.
	 */
	public static ADMS_Measurement sharedInstance(Context p_context)
	{
		return sharedInstance();
	}

	public String getVersion()
	{
		return "3.0";
	}

	public void configureMeasurement(String p_reportSuiteIDs, String p_trackingServer)
	{
		m_reportSuiteIDs = p_reportSuiteIDs;
		m_trackingServer = p_trackingServer;
	}

	public void setSSL(boolean p_value)
	{
		m_ssl = p_value;
	}

	public void setOfflineTrackingEnabled(boolean p_value)
	{
		m_offlineTrackingEnabled = p_value;
	}

	public void setEvar(int p_index, String p_value)
	{
		m_evars.put(p_index, p_value);
	}

	public void setEvents(String p_value)
	{
		m_events = p_value;
	}

	public void clearVars()
	{
		m_evars.clear();
		m_events = null;
	}

	/**
	 * The lifecycle calls do nothing in this stub, whereas the real library uses them to measure
	 * sessions.
	 */
	public void startActivity(Context p_context)
	{
	}

	public void stopActivity()
	{
	}

	public void trackAppState(String p_state, Hashtable<String, Object> p_contextData)
	{
	}

	public void trackEvents(String p_events, Hashtable<String, Object> p_contextData)
	{
	}

	public void trackLink(String p_linkURL, String p_linkType, String p_linkName, Hashtable<String, Object> p_contextData, Hashtable<String, Object> p_variables)
	{
	}
}
