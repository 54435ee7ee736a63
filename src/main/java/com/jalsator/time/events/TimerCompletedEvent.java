package com.jalsator.time.events;

/**
 * Posted on a timer's bus when it has run its course.
 */
public class TimerCompletedEvent
{
}
