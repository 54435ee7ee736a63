package com.jalsator.ads.common.events;

/**
 * Posted on a player's bus while an ad plays: its position, length and time left, in seconds, and
 * its type.
 */
public class AdPlayheadChangedEvent
{
	public double playhead;
	public double duration;
	public double countdown;
	public String adType;

	public AdPlayheadChangedEvent(double p_playhead, double p_duration, double p_countdown, String p_adType)
	{
		playhead = p_playhead;
		duration = p_duration;
		countdown = p_countdown;
		adType = p_adType;
	}
}
