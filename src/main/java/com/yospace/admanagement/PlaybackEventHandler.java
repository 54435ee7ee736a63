package com.yospace.admanagement;

/**
 * Callback functions for supplying playback updates to the analytic session.
 * Any event that affects the presentation and / or playing of content and / or advert creatives.
 */
public interface PlaybackEventHandler
{
	/**
	 * Options for signaling any changes to the player size in the form of a {@linkplain PlaybackEventHandler.ViewSize} specification.
	 */
	enum ViewSize
	{
		/**
		 * Passed to onViewSizeChange() when the player view is resized.
		 */
		COLLAPSED,
		EXPANDED
	}


	/**
	 * Options for specifying pre-defined playback events.
	 */
	enum PlayerEvent
	{
		/**
		 * Player operations are signalled through onPlayerEvent() with a playhead. Creatives
		 * refuse them when they are sent as tracking event strings.
		 */
		START,
		STOP,
		PAUSE,
		RESUME,
		STALL,
		CONTINUE,
		ADVERT_REWIND,
		ADVERT_SKIP,
		SEEK
	}


	/**
	 * This call is for reporting timed metadata received by the player.
	 * @param onTimedMetadata the timed metadata
	 */
	void onTimedMetadata(TimedMetadata onTimedMetadata);

	/**
	 * This call is for reporting of events relating to start, stop, pause, resume, stall, continue, rewind, skip and seek events.
	 * @param event action event e.g. start, stop etc
	 * @param playhead time
	 */
	void onPlayerEvent(PlayerEvent event, long playhead);

	/**
	 * This call for reporting when the player-view size changes between expanded and collapsed.
	 * @param viewSize - chosen from the expanded or collapsed enumeration.
	 */
	void onViewSizeChange(ViewSize viewSize);

	/**
	 * This call for reporting when the player volume is muted or unmuted.
	 * @param muted - true means the player is mute, false means it's not.
	 */
	void onVolumeChange(boolean muted);

	/**
	 * This submits the playhead (time in the player in milliseconds).
	 * @param playhead current playhead position
	 */
	void onPlayheadUpdate(long playhead);

}
