/*
 * Declares a playback controller in which every member except clearAll and clearNfy follows
 * Kotlin's suspend-function convention: it takes a Continuation and returns either its result or
 * the coroutine suspension marker. Results include TvPlaylistVideos snapshots, PlayingVideo items,
 * a playlist id and a header index for a given feed.
 */
package app.playback.api;

import app.model.Video;

import I2.S_2;

import app.analytics.HomeHeader;
import app.analytics.PlayingVideo;
import app.analytics.TvPlaylistVideos;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PlaybackController {

  void clearAll();

  Object get(String playlistId, String videoId, boolean selectedHeader, Continuation<? super TvPlaylistVideos> $completion);

  Object authChanged(long now, Continuation<? super TvPlaylistVideos> $completion);

  Object getCurrentPlaylist(Continuation<? super String> $completion);

  Object getPlayingVideoHeaderIndex(List<? extends HomeHeader> feed, Continuation<? super Integer> $completion);

  Object play(String videoId, Continuation<? super TvPlaylistVideos> $completion);

  /**
   * This play overload picks a video by header index and video index, while the overload above
   * picks it by video id and returns the playlist.
   */
  Object play(int headerIndex, int videoIndex, Continuation<? super S_2> $completion);

  Object getCurrent(Continuation<? super TvPlaylistVideos> $completion);

  Object next(Continuation<? super S_2> $completion);

  Object injectAndPlayVideo(Video video, Continuation<? super S_2> $completion);

  Object watched(String videoId, Continuation<? super S_2> $completion);

  Object getNextVideo(Continuation<? super PlayingVideo> $completion);

  Object getCurrentVideo(boolean welcome, Continuation<? super PlayingVideo> $completion);

  void clearNfy();
}
