/*
 * Repeating timer driven by an Android Handler bound to the thread that created it, posting
 * TimerUpdatedEvent on its own Otto bus each time the delay has passed. Each run of the runnable
 * calls check, which counts a tick once the StopWatch reaches the delay, restarts it, and posts
 * itself again while running. With a non-zero repeat count, reaching it resets the timer and posts
 * TimerCompletedEvent; 0 means it repeats until stopped.
 */
package com.jalsator.time;

import android.os.Handler;

import com.jalsator.time.events.TimerCompletedEvent;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;

public class Timer {
	
	
	/*******************************************************************************************************
	/* Properties
	/*******************************************************************************************************/
	protected int m_currentCt = 0;
	protected long m_delay;
	protected Bus m_eventDispatcher = new Bus();
	protected int m_repeatCount;
	protected boolean m_running;
	protected Runnable m_runnable;
	protected StopWatch m_stopWatch;
	protected Handler m_thread;
	
	
	/*******************************************************************************************************
	/* Public Methods
	/*******************************************************************************************************/
	public Timer(int p_delay) {
		this(p_delay, 0);
	}
	
	
	public Timer(long p_delay, int p_repeat) {			
		this.m_delay = p_delay;
		this.m_repeatCount = p_repeat;
		this.m_running = false;
		this.m_runnable = new Runnable() {
			public void run() {
				Timer.this.check();
			}
		};
		this.m_stopWatch = new StopWatch();
		this.m_thread = new Handler();
	}
	
	
	// region "Getters/Setters"
	public int getCurrentCount() {
		return this.m_currentCt;
	}
	
	
	public long getDelay() {
		return this.m_delay;
	}
	
	
	public void setDelay(long p_value) {
		if (p_value != this.m_delay) {
			this.m_delay = p_value;
			// Calls start, so changing the delay also starts a timer that was stopped.
			this.start();
		}
	}
	
	
	public int getRepeatCount() {
		return this.m_repeatCount;
	}
	
	
	public void setRepeatCount(int p_value) {
		if (p_value != this.m_repeatCount) {
			this.m_repeatCount = p_value;
			// Lowering the count to or below ticks already counted completes at once: 5 ticks, new
			// count 3, reset and completed.
			this.checkCompleted();
		}
	}
	
	
	public boolean getRunning() {
		return this.m_running;
	}
   
	
	public void reset() {
		this.stop();
		this.m_stopWatch.reset();
		this.m_currentCt = 0;
	}
	
	
	public void addListener(Object p_object) {
		this.m_eventDispatcher.register(p_object);
	}
	// endregion
	
	
	public void start() {
		this.stop();
		this.m_running = true;
		this.m_stopWatch.start();
		// The first wait subtracts what the stopwatch already reports: delay 1000 with 400 ms on
		// it posts after 600 ms, never less than 1.
		this.m_thread.postDelayed(this.m_runnable, Math.max(1, this.m_delay - this.m_stopWatch.getTimeInMilliseconds()));
	}
	
	
	public void stop() {
		this.m_stopWatch.stop();
		
		// Pending callbacks are only removed when running, which start relies on by calling stop
		// first.
		if (m_running) this.m_thread.removeCallbacks(this.m_runnable);
				
		this.m_running = false;
	}
	
	
	public void removeListener(Object p_object) {
		this.m_eventDispatcher.unregister(p_object);
	}
	
	
	protected void check() {
		// A run that comes before the full delay counts nothing and just schedules another check.
		if (this.m_stopWatch.getTimeInMilliseconds() >= this.m_delay) {
			this.m_currentCt++;
			this.m_stopWatch.reset();
			this.m_stopWatch.start();
			
			this.m_eventDispatcher.post(new TimerUpdatedEvent());
			
			this.checkCompleted();
		}
		
		// After checkCompleted resets the timer, running is false, so no further check is posted.
		if (this.m_running) this.m_thread.postDelayed(this.m_runnable, this.m_delay);
	}
	
	
	protected void checkCompleted() {
		// if reached number of expected repeats 
		if (this.m_repeatCount != 0 && this.m_currentCt >= this.m_repeatCount) {
			// Reset comes first, so listeners of the completed event see a count of 0 and a
			// stopped timer.
			this.reset();
			this.m_eventDispatcher.post(new TimerCompletedEvent());
		}
	}
	
	
	
}
