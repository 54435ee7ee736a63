/*
 * Counts down a duration in milliseconds by pairing a StopWatch that measures elapsed time with a
 * Timer that ticks every 250 ms. This object registers itself on the Timer's Otto bus, re-posts
 * each TimerUpdatedEvent to its own bus, and posts TimerCompletedEvent once elapsed time reaches
 * the duration.
 */
package com.jalsator.time;

import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class StopWatchTimer {


	/*******************************************************************************************************
	/* Properties
	/*******************************************************************************************************/
	protected long m_duration;
	protected Bus m_dispatcher;
	protected Timer m_timer;
	protected StopWatch m_watch;
	
	/*******************************************************************************************************
	/* Public Methods
	/*******************************************************************************************************/
	public StopWatchTimer(long p_duration) {
		this.m_duration = p_duration;
		this.m_dispatcher = new Bus();
		// Repeat count 0 means the Timer keeps ticking until reset or stopped.
		this.m_timer = new Timer(250);
		this.m_timer.addListener(this);
		this.m_watch = new StopWatch();
	}

	// region "Getters/Setters"
	public long getDuration() {
		return this.m_duration;
	}
	
	
	public void setDuration(long p_value) {
		this.m_duration = p_value;
	}
	
	
	public boolean isRunning() {
		return this.m_timer.getRunning();
	}
	
	
	public long getTimeRemaining() {
		// Clamped at zero: duration 1000 with 1200 ms elapsed gives 0.
		return Math.max(0, this.m_duration - this.m_watch.getTimeInMilliseconds());
	}
	
	
	public long getTimeElapsed() {
		return this.m_watch.getTimeInMilliseconds();
	}
	
	
	public void addListener(Object p_value) {
		m_dispatcher.register(p_value);
	}
	// endregion
	
	
	public void reset() {
		this.m_watch.reset();
		this.m_timer.reset();
	}
	
	
	public void start() {
		
		// A zero or negative duration completes at once without starting the watch or timer.
		if (this.m_duration <= 0) {
			this.m_dispatcher.post(new TimerCompletedEvent());
		} else {
			this.m_watch.start();
			this.m_timer.start();
		}
		
	}
	
	
	public void stop() {	
		this.m_watch.stop();
		this.m_timer.stop();
	}
	
	
	public void removeListener(Object p_value) {
		this.m_dispatcher.unregister(p_value);
	}
	
	
	@Subscribe
	public void onTimerUpdated(TimerUpdatedEvent p_event) {
		this.m_dispatcher.post(p_event);
		
		// Completion is only noticed on a tick, so it can arrive up to about 250 ms late; both
		// clocks are reset before the event is posted.
		if (this.m_watch.getTimeInMilliseconds() >= this.m_duration) {
			this.m_watch.reset();
			this.m_timer.reset();
			this.m_dispatcher.post(new TimerCompletedEvent());
		}
	}
	
	
   

}
