/*
 * Tracks two UTC time blocks, east and west, and reports which channel is live. A polling timer
 * calls update, which compares each block's current state with the state from the previous tick
 * and posts a SimulcastStateEvent on an Otto bus to registered listeners. configure swaps in new
 * blocks, and start and stop control the polling.
 */
package com.valdano.cnvideoapp.simulcast.utils;

import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.events.SimulcastStateEvent;

import java.util.Date;
import java.util.TimeZone;

public class SimulcastManager
{
    protected boolean   m_eastAvailable;
    protected TimeBlock m_eastBlock;
    protected Bus       m_dispatcher;
    protected Timer     m_updateTimer;
    protected boolean   m_westAvailable;
    protected TimeBlock m_westBlock;

    public SimulcastManager()
    {
        // Start hours depend on whether the device's default zone is in daylight time now. In
        // daylight time east runs from hour 0 to hour 10 UTC and west from hour 3 to hour 13;
        // otherwise the hours are 1 to 11 and 4 to 14.
        int defaultStartHour     = TimeZone.getDefault().inDaylightTime(new Date()) ? 0 : 1;
        int defaultEndHour       = defaultStartHour + 10;
        int defaultStartHourWest = defaultStartHour + 3;
        int defaultEndHourWest   = defaultEndHour   + 3;

        m_eastBlock     = new TimeBlock(new Time(defaultStartHour, defaultStartHour), new Time(defaultEndHour, defaultStartHour), TimeZone.getTimeZone("UTC"));
        m_westBlock     = new TimeBlock(new Time(defaultStartHourWest, defaultStartHour), new Time(defaultEndHourWest, defaultStartHour), TimeZone.getTimeZone("UTC"));
        m_dispatcher    = new Bus();
        m_updateTimer   = new Timer(250);

        // Registers this object with the timer so that TimerUpdatedEvent reaches onTimerUpdated,
        // which runs update.
        m_updateTimer.addListener(this);
    }

    public boolean isAvailable()
    {
        return (m_eastBlock.isWithin() || m_westBlock.isWithin());
    }

    public boolean isAvailable(String p_ID)
    {
        // Returns false only when p_ID matches a block's ID, ignoring case, and that block is not
        // currently within its window. A null ID, a block with a null ID or a non-matching ID
        // counts as available; for example, an ID matching east while east is off returns false.
        return ((p_ID == null || m_eastBlock.ID == null || !m_eastBlock.ID.equalsIgnoreCase(p_ID) || m_eastBlock.isWithin())
            && ((p_ID == null || m_westBlock.ID == null || !m_westBlock.ID.equalsIgnoreCase(p_ID) || m_westBlock.isWithin())));
    }

    public Channel getClosestAvailableChannel()
    {
        boolean isEST = TimeZone.getDefault().getID().equalsIgnoreCase("America/New_York");
        boolean eastIsWithin = m_eastBlock.isWithin();
        boolean westIsWithin = m_westBlock.isWithin();

        // A device zone of America/New_York prefers east when east is live, and any other zone
        // prefers west when west is live. Otherwise the live block wins, and east is the fallback
        // when neither is live.
        return (isEST && eastIsWithin) ? Channel.EAST :
                (!isEST && westIsWithin) ? Channel.WEST :
                        (eastIsWithin) ? Channel.EAST : (westIsWithin) ? Channel.WEST : Channel.EAST;
    }

    public TimeBlock getChannelBlock(String p_channel)
    {
        // Any value other than the west route selects east, including "unknown"; a null argument
        // throws NullPointerException.
        return p_channel.equalsIgnoreCase(Channel.WEST.route) ? m_westBlock : m_eastBlock;
    }

    public TimeBlock getEastBlock()
    {
        return m_eastBlock;
    }

    public boolean isSimulcast(String p_ID)
    {
        return (p_ID != null && ((m_eastBlock.ID != null && m_eastBlock.ID.equalsIgnoreCase(p_ID)) || (m_westBlock.ID != null && m_westBlock.ID.equalsIgnoreCase(p_ID))));
    }

    public long getTimeUntilStart()
    {
        // Returns 0 while either block is live; otherwise only the east block's start time is
        // used.
        return (isAvailable() ? 0 : m_eastBlock.getTimeUntilStart());
    }

    public long getTimeUntilStart(String p_ID)
    {
        // p_ID must be non-null. It is checked against east first and then west, and returns 0
        // when it matches neither.
        return p_ID.equalsIgnoreCase(m_eastBlock.ID) ? m_eastBlock.getTimeUntilStart() :
                (p_ID.equalsIgnoreCase(m_westBlock.ID) ? m_westBlock.getTimeUntilStart() : 0);
    }

    public TimeBlock getWestBlock()
    {
        return m_westBlock;
    }

    public void addListener(Object p_value)
    {
        m_dispatcher.register(p_value);
    }

    /**
     * The stored availability flags are not reset, so the next update compares the new blocks
     * against the old blocks' last state.
     */
    public void configure(TimeBlock p_east, TimeBlock p_west)
    {
        m_eastBlock = p_east;
        m_westBlock = p_west;
    }

    public void removeListener(Object p_value)
    {
        // Any Throwable from unregistering is ignored, for example when the object was never
        // registered.
        try {
            m_dispatcher.unregister(p_value);
        } catch (Throwable p_error) {};
    }

    public void start()
    {
        // Calls stop first so that start always begins from a reset timer.
        stop();
        m_updateTimer.start();
    }

    public void stop()
    {
        m_updateTimer.reset();
    }

    public void update()
    {
        boolean eastAvailable   = m_eastBlock.isWithin();
        // Both flags start false, so on the first tick a block that is already within its window
        // counts as changed.
        boolean eastAvailableChanged = (eastAvailable != m_eastAvailable);
        boolean westAvailable   = m_westBlock.isWithin();
        boolean westAvailableChanged = (westAvailable != m_westAvailable);

        m_eastAvailable         = eastAvailable;
        m_westAvailable         = westAvailable;

        // Posts whenever either side changed or either side is off, so only ticks where both stay
        // live are skipped. For example, while only east is live an event goes out on every tick.
        if (eastAvailableChanged || westAvailableChanged || !eastAvailable ||!westAvailable)
        {
            m_dispatcher.post(new SimulcastStateEvent(eastAvailableChanged, m_eastBlock, westAvailableChanged, m_westBlock));
        }
    }

    @Subscribe public void onTimerUpdated(TimerUpdatedEvent p_event)
    {
        update();
    }
}
