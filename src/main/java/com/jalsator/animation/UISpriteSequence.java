/*
 * An image view that plays a list of frames, showing each frame's drawable for that frame's
 * duration. play, pause and stop set m_running, while setFrame, resume and run draw the current
 * frame and post playNext through a Handler. playNext then advances, loops or ends the sequence. A
 * stopwatch tracks time on the current frame, so a resumed frame waits only for its remaining
 * time. Frames are drawn only while the view is attached, shown and has frames, and attach, detach
 * and visibility changes resume playback or pause it and clear the image.
 */
package com.jalsator.animation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.animation.frames.ISpriteSequenceFrame;
import com.jalsator.time.StopWatch;
import com.jalsator.widget.UIImage;

import java.util.ArrayList;

public class UISpriteSequence extends UIImage
{
	//=========================================================================
	// protected properties
	//=========================================================================
	protected IAnimationListener m_animationListener;
	/**
	 * This is the display time of the current frame, set in drawFrame and used by run to schedule
	 * the next step.
	 */
	protected long m_delay;
	/**
	 * It is set when a non-looping sequence finishes its last frame, so that play restarts from
	 * frame 0.
	 */
	protected boolean m_ended;
	protected int m_frameIndex;
	protected ArrayList<ISpriteSequenceFrame> m_frames;
	protected boolean m_looping;
	/**
	 * This caches the result of the last canRender call, so onVisibilityChanged can tell when
	 * renderability changed.
	 */
	protected boolean m_renderable;
	protected Runnable m_runnable;
	protected boolean m_running;
	protected StopWatch m_stopWatch;
	protected Handler m_thread;

	//=========================================================================
	// constructor
	//=========================================================================

	public UISpriteSequence(Context context)
	{
		super(context, null, 0);
	}

	public UISpriteSequence(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}

	public UISpriteSequence(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	//=========================================================================
	// public methods
	//=========================================================================

	public void setAnimationListener(IAnimationListener value)
	{
		m_animationListener = value;
	}

	public int getFrame()
	{
		return m_frameIndex;
	}

	public void setFrame(int value)
	{
		// The call is ignored when value is past the end or is already current, so a repeated call
		// does not reset the frame timer.
		if (value < m_frames.size() && value != m_frameIndex)
		{
			doPause(false);
			m_ended = false;
			m_frameIndex = value;
			m_stopWatch.reset();

			if (m_animationListener != null)
			{
				m_animationListener.onAnimationFrameChanged(this);
			}

			// resume schedules the next frame only when m_running is true, so calling setFrame on
			// a paused sequence just draws that frame.
			resume();
		}
	}

	public void setFrames(ArrayList<ISpriteSequenceFrame> value)
	{
		// Setting -1 makes setFrame(0) pass its "already current" check even if the old index was
		// 0; with an empty list the index stays at -1.
		m_frameIndex = -1;
		m_frames = value;
		setFrame(0);
	}

	public int getFrameCount()
	{
		return m_frames.size();
	}

	public boolean isLooping()
	{
		return m_looping;
	}

	public void setLooping(boolean value)
	{
		m_looping = value;
	}

	public boolean isRunning()
	{
		return m_running;
	}

	public void pause()
	{
		doPause(false);
		m_running = false;
	}

	public void play()
	{
		// onAnimationStarted fires only when playback goes from not running to running.
		boolean started = !m_running;

		m_running = true;

		if (started && m_animationListener != null)
		{
			m_animationListener.onAnimationStarted(this);
		}

		if (m_ended)
		{
			setFrame(0);
		}
		else
		{
			resume();
		}
	}

	public void stop()
	{
		// The listener is notified only if playback was running or time had built up on the
		// current frame.
		boolean shouldNotify = m_running || m_stopWatch.getTimeInMilliseconds() != 0;

		doPause(false);

		m_running = false;

		setFrame(0);
        m_stopWatch.reset();

        if (shouldNotify && m_animationListener != null)
        {
        	m_animationListener.onAnimationStopped(this);
        }
	}

	//=========================================================================
	// protected methods
	//=========================================================================

	protected boolean canRender()
	{
		m_renderable = m_attachedToWindow && isShown() && m_frames.size() > 0;
		return m_renderable;
	}

	protected void drawFrame()
	{
		if (canRender())
		{
			Drawable drawable = m_frames.get(m_frameIndex).getDrawable(getContext());

			if (drawable != null)
			{
				// A null drawable leaves both the shown image and the previous delay unchanged.
				m_delay = m_frames.get(m_frameIndex).getDuration();
				setImageDrawable(drawable);
			}
		}
	}

	protected void doPause(boolean clear)
	{
		if (m_stopWatch.isRunning())
		{
	        // Removing the pending callback keeps playNext from firing after a pause.
	        m_thread.removeCallbacks(m_runnable);
	        m_stopWatch.stop();
		}

		if (clear)
		{
			setImageResource(0);
		}
	}

	@Override
	protected void init()
	{
		super.init();

		m_frames = new ArrayList<ISpriteSequenceFrame>();
		m_runnable = new Runnable()
		{
			public void run()
			{
				playNext();
			}
		};
        m_stopWatch = new StopWatch();
        // The no-argument Handler posts to the Looper of the thread that runs init, so playNext
        // runs on that thread.
        m_thread = new Handler();
	}

	protected void playNext()
	{
		if (m_running)
		{
			if (canRender())
			{
				// With 5 frames, indices 0 to 3 step forward, and index 4 either loops or ends.
				if (m_frameIndex < m_frames.size() - 1)
				{
					setFrame(m_frameIndex + 1);
				}
				else if (m_looping)
				{
					if (m_animationListener != null)
					{
						m_animationListener.onAnimationRepeated(this);
					}

					setFrame(0);
				}
				else
				{
					doPause(false);
			        m_stopWatch.reset();

			        m_running = false;
			        m_ended = true;

			        if (m_animationListener != null)
			        {
			        	m_animationListener.onAnimationEnded(this);
			        }
				}
			}
			else
			{
				// Nothing is posted again in this branch, so playback waits until resume is called
				// from an attach or a visibility change.
				setImageResource(0);
		        m_stopWatch.reset();
			}
		}
	}

	protected void resume()
	{
		if (canRender())
		{
			drawFrame();
			run();
		}
	}

	protected void run()
	{
		if (m_running)
		{
			// If the stopwatch is past the delay, the previous frame already used its full time,
			// so the reset gives the new frame a full wait.
			if (m_stopWatch.getTimeInMilliseconds() > m_delay)
			{
				m_stopWatch.reset();
			}

	        m_stopWatch.start();
	        // With a 100 ms delay and 40 ms elapsed, the post is for 60 ms, and Math.max keeps the
	        // delay at least 1 ms.
	        m_thread.postDelayed(m_runnable, Math.max(1, m_delay - m_stopWatch.getTimeInMilliseconds()));
		}
	}

	//=========================================================================
	// overridden view methods
	//=========================================================================

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		resume();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Passing true clears the image as well as cancelling the pending frame.
		doPause(true);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);

		// This acts only when renderability has changed since the last check: becoming renderable
		// resumes playback, and losing it pauses and clears the image.
		if (!m_renderable && canRender())
		{
			resume();
		}
		else if (m_renderable && !canRender())
		{
			doPause(true);
		}
	}
}
