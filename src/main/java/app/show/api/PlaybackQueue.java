/*
 * Playback queue contract mixing synchronous clears and a change check with suspend calls that
 * fetch playlist videos and the current playlist and video.
 */
package app.show.api;

import app.model.RemixPlaylistVideos;
import app.model.Video;

import kotlin.Unit;

public interface PlaybackQueue {
    void clearAll();

    void clearNfy();

    /**
     * Looks up by two strings, while getCurrent takes none.
     */
    Object get(String str, String str2, kotlin.coroutines.Continuation<? super RemixPlaylistVideos> continuation);

    Object getCurrent(kotlin.coroutines.Continuation<? super RemixPlaylistVideos> continuation);

    Object getCurrentPlaylist(kotlin.coroutines.Continuation<? super String> continuation);

    Object getCurrentVideo(kotlin.coroutines.Continuation<? super Video> continuation);

    boolean hasLikedShowsChanged(String str);

    /**
     * Suspends and resumes with Unit, as next and play do.
     */
    Object injectAndPlayVideo(Video video, kotlin.coroutines.Continuation<? super Unit> continuation);

    Object next(kotlin.coroutines.Continuation<? super Unit> continuation);

    /**
     * Selects by an int argument and resumes with Unit.
     */
    Object play(int i, kotlin.coroutines.Continuation<? super Unit> continuation);
}
