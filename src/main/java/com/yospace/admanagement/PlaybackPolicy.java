package com.yospace.admanagement;

/**
 * These queries carry no playhead or ad break context. TrackedPlaybackPolicy asks the same
 * questions with the current playhead in milliseconds and the breaks to consider. The value
 * willSeekTo returns is where the playhead actually moves, so returning the destination unchanged
 * lets the user's seek go ahead as requested. canSkip returns an int rather than a boolean, so
 * callers must read its value rather than treat it as yes or no.
 */
public interface PlaybackPolicy
{
    /**
     * Query as to whether the player is currently able to pause content playback.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     *
     * @return Indicates if the client can pause content playback.
     */
    boolean canPause();

    /**
     * Query as to whether the player is able to skip current ad break.
     * <p>
     * An alternative method with the same name, but which takes the current playhead
     * position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     *
     * @return Value to indicate whether the client may skip.
     */
    int canSkip();

    /**
     * Query as to whether the player is able to stop the playback.
     * <p>
     * An alternative method with the same name, but which takes the current playhead
     * position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     *
     * @return Indicates if the client can stop content playback.
     */
    boolean canStop();

    /**
     * Queries client's playback policy as to whether volume change is currently possible.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     *
     * @param isMute Indicates if the playback should be muted.
     * @return Indicate if player's volume change should occur.
     */
    boolean canChangeVolume(boolean isMute);

    /**
     * Queries client's playback policy as to whether click-through is possible
     * at this point in the playback.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     * <p>
     * @param clickUrl URL for click-through.
     * @return Indicates if the policy will allow click through.
     */
    boolean canClickThrough(final String clickUrl);

    /**
     * Queries client's playback policy as to whether video content can be resized
     * at this point in the playback.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     * <p>
     * @param expand Indicates if player should resize the viewport.
     * @return Indicates if the policy will allow resize.
     */
    boolean canResize(final boolean expand);

    /**
     * Queries client's playback policy as to whether the creative
     * can be resized.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     * <p>
     * @param expand Indicates if the creative should be expanded.
     * @return Indicates if the policy will allow creative resize.
     */
    boolean canResizeCreative(final boolean expand);

    /**
     * Allows the player to intercept a seek operation issued by the user
     * and choose the position the playhead moves to.
     * <p>
     * An alternative method with the same name, but which takes the current
     * playhead position and AdBreak data is available for use with {@link TrackedPlaybackPolicy}.
     *
     * @param destination Destination position.
     * @return New position.
     */
    long willSeekTo(final long destination);
}
