package com.jalsator.time.events;

/**
 * Posted on a timer's bus at each tick.
 */
public class TimerUpdatedEvent
{
}
