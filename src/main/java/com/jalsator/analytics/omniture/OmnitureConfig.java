/*
 * Holds Adobe analytics settings, turns them into the JSON shape of the Adobe Mobile config file,
 * and can pass between Android components as a Parcelable. The constructors fill in defaults, and
 * toADBMobileConfigJson reads the public fields. writeToParcel and the private Parcel constructor
 * must write and read the same fields in the same order.
 */
package com.jalsator.analytics.omniture;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Hashtable;

public class OmnitureConfig implements Parcelable
{
	public boolean enabled;
	public int lifecycleSessionTimeout;
	public boolean offlineTrackingEnabled;
	public HashMap<String,String> persistentContext;
	public String reportSuiteID;
	public String trackingServer;

	public OmnitureConfig()
	{
		// A null context map becomes an empty HashMap in the four-argument constructor, so
		// persistentContext is non-null after any public constructor.
		this(true, (String)null, (String)null, (Hashtable<String,String>)null);
	}

	public OmnitureConfig(boolean enabled, String reportSuiteID, String trackingServer)
	{
		this(enabled, reportSuiteID, trackingServer, new Hashtable<String,String>());
	}

	public OmnitureConfig(boolean enabled, String reportSuiteID, String trackingServer, Hashtable<String,String> persistentContext)
	{
		this.enabled = enabled;
		// The value is in seconds: 15 * 60 = 900.
		lifecycleSessionTimeout = 15 * 60; // 15 minutes...
		offlineTrackingEnabled = true;
		// The passed table is copied into a new HashMap, so later changes to the caller's table do
		// not reach this object.
		this.persistentContext = persistentContext == null ? new HashMap<String,String>() : new HashMap<String,String>(persistentContext);
		this.reportSuiteID = reportSuiteID;
		this.trackingServer = trackingServer;
	}

	/**
	 * The settings in the form of the Adobe Mobile library's ADBMobileConfig.json.
	 */
	public String toADBMobileConfigJson()
	{
		try
		{
			org.json.JSONObject analytics = new org.json.JSONObject();
			// A null report suite or server is written as an empty string, not as JSON null.
			analytics.put("rsids", reportSuiteID == null ? "" : reportSuiteID);
			analytics.put("server", trackingServer == null ? "" : trackingServer);
			analytics.put("charset", "UTF-8");
			analytics.put("ssl", true);
			analytics.put("offlineEnabled", offlineTrackingEnabled);
			analytics.put("lifecycleTimeout", lifecycleSessionTimeout);
			// The privacy default follows enabled: true gives "optedin" and false gives
			// "optedout".
			analytics.put("privacyDefault", enabled ? "optedin" : "optedout");
			// The result has the form {"version":"1.0","analytics":{...}}, with the fields above
			// nested under "analytics".
			return new org.json.JSONObject().put("version", "1.0").put("analytics", analytics).toString();
		}
		catch(org.json.JSONException e)
		{
			// JSONException is checked, so it is rethrown unchecked and callers need no try block.
			throw new RuntimeException(e);
		}
	}

	public Object clone()
	{
		OmnitureConfig data = new OmnitureConfig();
		data.enabled = enabled;
		data.lifecycleSessionTimeout = lifecycleSessionTimeout;
		data.offlineTrackingEnabled = offlineTrackingEnabled;
		// The clone shares this map rather than copying it, so changing persistentContext through
		// either object affects both.
		data.persistentContext = persistentContext;
		data.reportSuiteID = reportSuiteID;
		data.trackingServer = trackingServer;

		return data;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The field order here must match the private Parcel constructor exactly, and booleans are
		// written as 1 or 0.
		out.writeInt(enabled ? 1 : 0);
		out.writeInt(lifecycleSessionTimeout);
		out.writeInt(offlineTrackingEnabled ? 1 : 0);
		out.writeMap(persistentContext);
		out.writeString(reportSuiteID);
		out.writeString(trackingServer);
	}

	public static final Parcelable.Creator<OmnitureConfig> CREATOR = new Parcelable.Creator<OmnitureConfig>()
	{
	    public OmnitureConfig createFromParcel(Parcel in)
	    {
	        return new OmnitureConfig(in);
	    }

	    public OmnitureConfig[] newArray(int size)
	    {
	        return new OmnitureConfig[size];
	    }
	};

	@SuppressWarnings("unchecked")
	private OmnitureConfig(Parcel in)
	{
		enabled = in.readInt() == 1;
		lifecycleSessionTimeout = in.readInt();
		offlineTrackingEnabled = in.readInt() == 1;
		// The map is read back as a HashMap, using the String class loader for its entries.
		persistentContext = in.readHashMap(String.class.getClassLoader());
		reportSuiteID = in.readString();
		trackingServer = in.readString();
	}
}
