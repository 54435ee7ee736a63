package com.valdano.cnvideoapp.tv.main

/**
 * Shared event name; senders and receivers must use this same value.
 */
const val RESTART_APP_EVENT = "restartAppEvent"
