/*
 * Event holding a list of integer markers, stored by reference, not copied.
 */
package com.valdano.video.cvp.events;

import java.util.ArrayList;

public class  VideoMarkersChangedEvent {
	public ArrayList<Integer> markers;
	
	public VideoMarkersChangedEvent(ArrayList<Integer> markers)
	{
		this.markers = markers;
	}

}
