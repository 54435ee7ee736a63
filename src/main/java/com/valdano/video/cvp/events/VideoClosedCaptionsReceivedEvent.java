/*
 * Event carrying a list of caption tracks; the list is stored by reference, so later changes to it
 * remain visible.
 */
package com.valdano.video.cvp.events;

import com.valdano.android.commons.beans.ClosedCaptionTrack;

import java.util.List;

public class  VideoClosedCaptionsReceivedEvent {
	public List<ClosedCaptionTrack> captions;
	
	public VideoClosedCaptionsReceivedEvent(List<ClosedCaptionTrack> captions)
	{
		this.captions = captions;
	}

}
