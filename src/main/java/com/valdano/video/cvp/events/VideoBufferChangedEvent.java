/*
 * Event carrying one int buffer state, stored as given without checks.
 */
package com.valdano.video.cvp.events;

public class  VideoBufferChangedEvent {
	public int state;
	
	public VideoBufferChangedEvent(int state)
	{
		this.state = state;
	}

}
