// Stand-in for the CVP player SDK's Aspen event (com.valdano.android.aspen.AspenEvent), which no
// registry serves: event type, URL path and JSON data (the called members only).
package com.valdano.android.aspen;

import org.json.JSONObject;

public class AspenEvent
{
	private String eventType;
	private String urlPath;
	private JSONObject eventData;

	public String getEventType() { return eventType; }
	public void setEventType(String eventType) { this.eventType = eventType; }
	public void setUrlPath(String urlPath) { this.urlPath = urlPath; }
	public JSONObject getEventData() { return eventData; }
	public void setEventData(JSONObject eventData) { this.eventData = eventData; }
}
