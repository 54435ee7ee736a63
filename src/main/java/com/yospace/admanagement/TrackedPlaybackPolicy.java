package com.yospace.admanagement;

import java.util.List;

/**
 * This is a separate interface, not an extension of PlaybackPolicy; it reuses the same method
 * names with extra context. Every query receives the current playhead in milliseconds and the ad
 * breaks to take into account. canSkip also receives the destination, so a policy can judge a skip
 * by where it lands. The can methods are asked before an operation; didSkip and didSeek report
 * afterwards, with the positions before and after and the breaks the operation touched. willSeekTo
 * gets the suggested destination and the position before the seek, and its result in milliseconds
 * is the position used, so returning expectedDestination leaves the seek unchanged.
 * setPlaybackMode is deprecated; the session mode is set through setSessionMode.
 */
public interface TrackedPlaybackPolicy {

    /**
     * Query as to whether the player is currently able to pause content playback.
     * <p>
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicates if the client can pause content playback.
     */
    boolean canPause(
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks);

    /**
     * Query as to whether the player is able to skip current ad break.
     * <p>
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @param destinationPositionMilliseconds position to which playhead will be
     *               moved during the operation;
     * @return Value to indicate whether the client may skip.
     */
    int canSkip(
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks,
        final long destinationPositionMilliseconds);

    /**
     * Query as to whether the player is able to stop the playback.
     * <p>
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicates if the client can stop content playback.
     */
    boolean canStop(
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks);

    /**
     * Queries client's playback policy as to whether volume change is currently possible.
     * <p>
     * @param isMute Indicates if the playback should be muted.
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicate if player's volume change should occur.
     */
    boolean canChangeVolume(
        final boolean isMute,
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks);

    /**
     * Queries client's playback policy as to whether click-through is possible
     * at this point in the playback.
     * <p>
     * @param clickUrl URL for click-through.
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicates if the policy will allow click through.
     */
    boolean canClickThrough(
        final String clickUrl,
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks);

    /**
     * Queries client's playback policy as to whether video content can be resized
     * at this point in the playback.
     * <p>
     * @param expand Indicates if player should resize the viewport.
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicates if the policy will allow resize.
     */
    boolean canResize(
         final boolean expand,
         final long playheadPositionMilliseconds,
         final List<AdBreak2> adBreaks);

    /**
     * Queries client's playback policy as to whether the creative
     * can be resized.
     * <p>
     * @param expand Indicates if the creative should be expanded.
     * @param playheadPositionMilliseconds current playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate
     * @return Indicates if the policy will allow creative resize.
     */
    boolean canResizeCreative(
        final boolean expand,
        final long playheadPositionMilliseconds,
        final List<AdBreak2> adBreaks);

    /**
     * Allows the player to intercept a seek operation issued by the user
     * and choose the position the playhead moves to.
     * <p>
     * @param expectedDestination value suggested for the new playhead position;
     * @param adBreaks list of ad breaks to take into consideration when determining the
     *               possibility to operate;
     * @param currentPlayhead position in milliseconds before the initialization
     *                        of seek operation;
     * @return New position in milliseconds.
     */
    long willSeekTo(
        final long expectedDestination,
        final List<AdBreak2> adBreaks,
        final long currentPlayhead);

    /**
     * Notifies about a skip operation, the result of which
     * is defined with {@link TrackedPlaybackPolicy#canSkip}
     * <p>
     * @param from position of the playhead on the timeline of the content
     *             before the operation;
     * @param to position of the playhead on the timeline of the content
     *             after the operation;
     * @param breaks the list of breaks that were influenced by the operation;
     */
    void didSkip(
        final long from,
        final long to,
        final List<AdBreak2> breaks);


    /**
     * Notifies about a seek operation.
     * <p>
     * @param from position of the playhead on the timeline of the content
     *             before the operation;
     * @param to position of the playhead on the timeline of the content
     *           after the operation;
     * @param breaks the list of breaks that were influenced by the operation;
     */
    void didSeek(
        final long from,
        final long to,
        final List<AdBreak2> breaks);

    /**
     * Set the session mode.
     */
    void setSessionMode(final AdManagementSession.SessionMode sessionMode);

    /**
     * Set the playback mode.
     */
    @Deprecated
    void setPlaybackMode(final AdManagementSession.PlaybackMode playbackMode);
}
