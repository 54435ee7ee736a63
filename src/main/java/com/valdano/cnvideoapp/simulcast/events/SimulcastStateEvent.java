/*
 * Event payload that describes both channel time blocks after an availability check.
 */
package com.valdano.cnvideoapp.simulcast.events;

import com.jalsator.time.TimeBlock;

public class SimulcastStateEvent
{
    public boolean active;
    public boolean activeChanged;
    public boolean eastActiveChanged;
    public TimeBlock eastBlock;
    public boolean westActiveChanged;
    public TimeBlock westBlock;

    public SimulcastStateEvent() {}

    public SimulcastStateEvent(boolean p_eastActiveChanged, TimeBlock p_eastBlock, boolean p_westActiveChanged, TimeBlock p_westBlock)
    {
        // Active when either block currently contains now; activeChanged is true if either side
        // flipped since the previous check. The no-argument constructor leaves both blocks null.
        active              = p_eastBlock.isWithin() || p_westBlock.isWithin();
        activeChanged       = p_eastActiveChanged   || p_westActiveChanged;
        eastActiveChanged   = p_eastActiveChanged;
        eastBlock           = p_eastBlock;
        westActiveChanged   = p_westActiveChanged;
        westBlock           = p_westBlock;
    }
}
