/*
 * Event carrying a failure message string, stored as given.
 */
package com.valdano.video.cvp.events;

public class  VideoFailedEvent {
	public String message;
	
	public VideoFailedEvent(String message)
	{
		this.message = message;
	}

}
