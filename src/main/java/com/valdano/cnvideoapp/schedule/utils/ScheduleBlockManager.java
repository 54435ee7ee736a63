/*
 * Chooses a time block for the active time zone and loads that day's airings when the block is
 * active. It posts BlockStateEvent on its own Otto bus as the block state or current airing
 * changes. configure must run first, because timer ticks do nothing until m_configured is set, and
 * start/stop only control the timer. Each tick either reloads airings, when the time moves into
 * the block, or re-evaluates state. m_loadingAirings keeps loads from overlapping, and
 * m_configurationHandler is a one-shot handler that finishAiringsLoad clears.
 */
package com.valdano.cnvideoapp.schedule.utils;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.time.TimeBlock;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.schedule.constants.ScheduleTimeZone;
import com.valdano.cnvideoapp.schedule.data.Airing;
import com.valdano.cnvideoapp.schedule.events.BlockStateEvent;
import com.valdano.cnvideoapp.schedule.services.GetBlockAiringsService;
import com.valdano.cnvideoapp.schedule.services.params.GetBlockAiringsParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class ScheduleBlockManager
{
	//-------------------------------------------------------------------------
	//  Protected Properties
	//-------------------------------------------------------------------------

	protected boolean                 m_blockActive;
	/**
	 * Keyed by ScheduleTimeZone.getValue(). setBlock falls back to the EST entry.
	 */
	protected HashMap<String, TimeBlock> m_blocks;
	/**
	 * Once true, later configure calls skip the load branch.
	 */
	protected boolean                 m_configured;
	protected boolean                 m_loadingAirings;
	/**
	 * Compared by reference in updateBlockState, so a reloaded but equal airing still counts as
	 * changed.
	 */
	protected Airing                  m_currentAiring;
	protected Bus                     m_eventDispatcher;
	protected GetBlockAiringsService  m_service;
	protected TimeBlock               m_timeBlock;
	protected ScheduleTimeZone        m_timeZone;

	/**
	 * Replaced as a whole by each successful load.
	 */
	protected ArrayList<Airing>       m_airings = new ArrayList<Airing>();
	protected Timer                   m_blockMonitor = new Timer(1000);

	protected AsyncDataHandler        m_configurationHandler;

	//-------------------------------------------------------------------------
	//  Constructor
	//-------------------------------------------------------------------------

	public ScheduleBlockManager(GetBlockAiringsService p_service)
	{
		// Registers this manager with the timer so its ticks reach onTimerUpdated.
		this.m_blockMonitor.addListener(this);

		this.m_blocks        = new HashMap<String, TimeBlock>();
		this.m_currentAiring = null;
		this.m_service       = p_service;
		this.m_timeBlock     = new TimeBlock();
		// The default zone comes from the device zone's short, non-daylight display name.
		this.m_timeZone      = ScheduleTimeZone.create(TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT));
		this.m_eventDispatcher = new Bus();
	}

	//-------------------------------------------------------------------------
	//  Public Methods
	//-------------------------------------------------------------------------

	public boolean configured()
	{
		return this.m_configured;
	}

	/**
	 * Configures the block manager with set timeblocks.
	 *
	 * @param p_blocks The time block structure.
	 */
	public void configure(HashMap<String, TimeBlock> p_blocks)
	{
		this.configure(p_blocks, false, null);
	}

	/**
	 * Configures the block manager with set timeblocks and options to dispatch
	 * state change.
	 *
	 * @param p_blocks The time block structure.
	 * @param p_dispatchChange <code>true</code> Dispatch state change.
	 */
	public void configure(HashMap<String, TimeBlock> p_blocks, boolean p_dispatchChange)
	{
		this.configure(p_blocks, p_dispatchChange, null);
	}

	/**
	 * Configures the block manager with set timeblocks and options to dispatch
	 * state change.
	 *
	 * @param p_blocks The time block structure.
	 * @param p_dispatchChange <code>true</code> Dispatch state change.
	 * @param p_handler The data handler to be called with the status of this service.
	 */
	public void configure(HashMap<String, TimeBlock> p_blocks, boolean p_dispatchChange, AsyncDataHandler p_handler)
	{
		this.m_blocks = p_blocks;
		this.m_configurationHandler = p_handler;
		// Must run before isWithin below, since isWithin reads the m_timeBlock chosen here.
		this.setBlock();

		// Only the first configure made inside the block loads airings now. Otherwise the load
		// waits for the tick that enters the block.
		if (!this.m_configured && this.isWithin())
		{
			this.loadAirings(p_dispatchChange);
		}
		else
		{
			this.finishAiringsLoad();
			
			// Uses p_handler because finishAiringsLoad has already nulled m_configurationHandler.
			if (p_handler != null) p_handler.dispatchSuccessAndFinished(null);
		}

	}

	public Airing getCurrentAiring()
	{
		return this.m_currentAiring;
	}

	public Calendar getEnd()
	{
		return this.m_timeBlock.getEnd();
	}

	public Calendar getStart()
	{
		return this.m_timeBlock.getStart();
	}

	public long getTimeUntilStart()
	{
		return this.m_timeBlock.getTimeUntilStart();
	}

	public void setTimeZone(ScheduleTimeZone p_value)
	{
		// A reference comparison. Changing the zone re-selects the block but neither reloads
		// airings nor posts. The next tick re-evaluates.
		if (p_value != this.m_timeZone)
		{
			this.m_timeZone = p_value;
			this.setBlock();
		}
	}

	public boolean isWithin()
	{
		return this.m_timeBlock.isWithin();
	}

	/**
	 * Adds a listener to handle events dispatched by this instance.
	 * Call {@link ScheduleBlockManager#removeListener(Object)}
	 * to remove the registration.
	 *
	 * @param p_object An object whose methods are annotated with {@link Subscribe}
	 */
	public void addListener(Object p_object)
	{
		this.m_eventDispatcher.register(p_object);
	}

	/**
	 * Removes a listener that was previously added using {@link ScheduleBlockManager#addListener(Object)}
	 *
	 * @param p_object The object to be removed.
	 */
	public void removeListener(Object p_object)
	{
		this.m_eventDispatcher.unregister(p_object);
	}

	public void start()
	{
		this.m_blockMonitor.start();
	}

	public void stop()
	{
		this.m_blockMonitor.stop();
	}

	//-------------------------------------------------------------------------
	//  Protected Methods
	//-------------------------------------------------------------------------

	protected void finishAiringsLoad()
	{
		// Clearing the handler makes it fire at most once per configure.
		this.m_configurationHandler = null;
		this.m_configured = true;
		this.m_loadingAirings = false;
	}

	protected void loadAirings(final boolean p_updating)
	{
		// Repeated ticks while a load is in flight do nothing.
		if (!this.m_loadingAirings)
		{
			this.m_loadingAirings = true;

			// Requests the day of month on which the block starts. A block starting on the 14th
			// queries day 14.
			this.m_service.loadBlock(new GetBlockAiringsParams(this.m_timeBlock.getStart().get(Calendar.DAY_OF_MONTH), this.m_timeZone), new AsyncDataHandler()
			{
				@Override
				public void onFailed(Throwable p_error)
				{
					// The configuration handler is notified before finishAiringsLoad clears it.
					if (m_configurationHandler != null) m_configurationHandler.dispatchErrorAndFinished((Throwable) data);

					finishAiringsLoad();
				}

				@Override
				@SuppressWarnings("unchecked")
				public void onSucceeded(Object p_response)
				{
					// Assumes the decoder produced an ArrayList<Airing>.
					m_airings = (ArrayList<Airing>) p_response;
					// State is updated before the handler fires, so callers see the new current
					// airing.
					updateBlockState(p_updating);

					if (m_configurationHandler != null) m_configurationHandler.dispatchSuccessAndFinished(null);

					finishAiringsLoad();
				}
			});
		}
	}

	protected void setBlock()
	{
		TimeBlock block = new TimeBlock();

		// Lookup order is the current zone, then EST, else an empty TimeBlock.
		if (this.m_blocks.containsKey(this.m_timeZone.getValue()))
		{
			block = this.m_blocks.get(this.m_timeZone.getValue());
		}
		else if (this.m_blocks.containsKey(ScheduleTimeZone.EST.getValue()))
		{
			block = this.m_blocks.get(ScheduleTimeZone.EST.getValue());
		}

		this.m_timeBlock = block;
	}

	protected void updateBlockState(boolean p_updating)
	{
		Airing currentAiring = null;

		// The current airing is the latest one that started at or before now, and only inside the
		// block. Outside the block it is null.
		if (this.isWithin())
		{
			currentAiring = ScheduleUtil.getLastAiring(this.m_airings);
		}

		// Compares the state stored on the previous pass with now.
		boolean blockStateChanged = (this.m_blockActive != this.m_timeBlock.isWithin());
		boolean currentAiringChanged = (this.m_currentAiring != currentAiring);

		this.m_blockActive = this.isWithin();
		this.m_currentAiring = currentAiring;

		// While outside the block this posts on every updating pass, even with both flags false.
		// Inside the block it posts only on a change.
		if ((blockStateChanged || currentAiringChanged || !this.isWithin()) && p_updating)
		{
			this.m_eventDispatcher.post(new BlockStateEvent(this.m_currentAiring, currentAiringChanged, this.m_timeBlock, this.m_blockActive, blockStateChanged));
		}
	}

	//-------------------------------------------------------------------------
	//  Events Handlers
	//-------------------------------------------------------------------------

	@Subscribe
	public void onTimerUpdated(TimerUpdatedEvent p_event)
	{
		if (this.m_configured)
		{
			// Entering the block (m_blockActive false, isWithin true) triggers a reload. The
			// condition stays true until the load's updateBlockState sets m_blockActive, and the
			// loading guard absorbs the repeat calls meanwhile.
			if (this.m_blockActive != m_timeBlock.isWithin() && this.m_timeBlock.isWithin())
			{
				//state switch from outside to inside of block

				this.loadAirings(true);
			}
			else
			{
				this.updateBlockState(true);
			}
		}
	}
}
