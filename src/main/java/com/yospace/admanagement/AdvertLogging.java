package com.yospace.admanagement;

/**
 * The SDK's log tag, event name and error code constants, as the classes that import them under
 * this name see them: those of {@link AdConstants}.
 */
public final class AdvertLogging extends AdConstants
{
    private AdvertLogging()
    {
    }
}
