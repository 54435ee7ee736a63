/*
 * Event carrying the playhead position, buffered seconds, duration and a seekable range as plain
 * ints.
 */
package com.valdano.video.cvp.events;

public class  VideoPlayheadChangedEvent {
	public int bufferedSeconds, duration, position;
	public int seekableStart, seekableEnd;
	
	/**
	 * Position comes first here, unlike the field order; seekableRangeStart and seekableRangeEnd
	 * fill seekableStart and seekableEnd.
	 */
	public VideoPlayheadChangedEvent(int position, int bufferedSeconds, int duration, int seekableRangeStart, int seekableRangeEnd)
	{
		this.bufferedSeconds = bufferedSeconds;
		this.duration = duration;
		this.position = position;
		this.seekableEnd = seekableRangeEnd;
		this.seekableStart = seekableRangeStart;
	}

}
