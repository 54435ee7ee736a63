/*
 * Declares one suspending call that turns an l_2 request into a String.
 */
package app.playback.api;

import R2.l_2;

import kotlin.coroutines.Continuation;

public interface WebContentLoader {

  Object getWebContent(l_2 request, Continuation<? super String> $completion);
}
