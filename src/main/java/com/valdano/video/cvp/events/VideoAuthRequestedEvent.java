/*
 * Event with no fields; only its type carries meaning to a receiver.
 */
package com.valdano.video.cvp.events;

public class  VideoAuthRequestedEvent {
	public VideoAuthRequestedEvent()
	{
	}

}
