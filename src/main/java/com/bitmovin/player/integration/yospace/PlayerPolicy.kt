package com.bitmovin.player.integration.yospace

/**
 * The app's ad playback rules as the integration asks them (TubPlayerPolicy implements it; Tub
 * hands it to its Yospace player policy): how long before an ad may be skipped, whether muting,
 * seeking and pausing are allowed, and where a seek to a given time really goes.
 */
interface PlayerPolicy {
    fun canSkip(): Int
    fun canMute(): Boolean
    fun canSeek(): Boolean
    fun canPause(): Boolean
    fun canSeekTo(seekTarget: Long): Long
}
