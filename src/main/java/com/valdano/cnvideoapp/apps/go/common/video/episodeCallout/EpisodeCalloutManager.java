/*
 * Allows the callout at most once per reset: the video must be non-null, p_time above 20, and the
 * remaining time longer than the callout (time 30, content 100, callout 8 passes; a repeat call
 * fails).
 */
package com.valdano.cnvideoapp.apps.go.common.video.episodeCallout;

import com.valdano.cnvideoapp.video.data.Video;

public class EpisodeCalloutManager
{

	protected static final int DELAY_BEFORE_CALLOUT = 20;
	
	protected boolean m_triggered;
	
	public boolean check(Video p_video, int p_time, int p_contentDuration, int p_calloutDuration)
	{
		boolean go = true;
		
		if(p_video == null)  go = false;
		else if(p_time <= DELAY_BEFORE_CALLOUT) go = false;
		else if(m_triggered == true) go = false;
		else if(p_contentDuration - p_time <= p_calloutDuration) go = false;
		
		if(go == true) m_triggered = true;
		
		return(go);
	}
	
	public void reset()
	{
		m_triggered = false;
	}
	
}
