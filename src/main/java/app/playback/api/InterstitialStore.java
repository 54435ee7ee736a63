/*
 * Declares suspending calls that fetch an interstitial Content and mark one by content type, show
 * id and relative video id.
 */
package app.playback.api;

import I2.S_2;

import app.analytics.Content;

import kotlin.coroutines.Continuation;

public interface InterstitialStore {

  Object getInterstitial(Continuation<? super Content> $completion);

  Object markInterstitial(Content.ContentType type, String showId, String relativeVideoId, Continuation<? super S_2> $completion);
}
