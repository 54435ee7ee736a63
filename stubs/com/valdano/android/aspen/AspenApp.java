// Stand-in for the CVP player SDK's Aspen app record (com.valdano.android.aspen.AspenApp), which no
// registry serves: one logging app's session id, throttle flag and queued events (the called members only).
package com.valdano.android.aspen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AspenApp
{
	private final String name;
	private String sessionId;
	private boolean isThrottled;
	private final List<AspenEvent> events = Collections.synchronizedList(new ArrayList<AspenEvent>());

	public AspenApp(String name) { this.name = name; }

	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public boolean getIsThrottled() { return isThrottled; }
	public void setIsThrottled(boolean isThrottled) { this.isThrottled = isThrottled; }
	public void addEvent(AspenEvent event) { events.add(event); }
	public List<AspenEvent> getEvents() { return events; }
}
