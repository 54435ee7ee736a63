package com.jalsator.ads.common.events;

/**
 * Posted on a player's bus when an ad break starts.
 */
public class AdStartedEvent
{
}
