/*
 * Event with one boolean, so a single type reports both paused and unpaused.
 */
package com.valdano.video.cvp.events;

public class  VideoPausedEvent {
	public boolean paused;
	
	public VideoPausedEvent(boolean paused)
	{
		this.paused = paused;
	}

}
