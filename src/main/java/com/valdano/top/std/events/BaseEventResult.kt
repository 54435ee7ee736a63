package com.valdano.top.std.events

/**
 * The base of the results that the std, player and logger signals carry; T is the event type enum.
 */
abstract class BaseEventResult<T>
