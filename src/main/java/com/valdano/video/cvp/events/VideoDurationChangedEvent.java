/*
 * Event carrying one int duration, stored exactly as passed.
 */
package com.valdano.video.cvp.events;

public class  VideoDurationChangedEvent {
	public int duration;
	
	public VideoDurationChangedEvent(int duration)
	{
		this.duration = duration;
	}

}
