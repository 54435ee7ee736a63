/*
 * Declares suspending access to a HomeHeader feed and to the selected show, which is chosen by
 * name and read back as a name or a position.
 */
package app.playback.api;

import I2.S_2;

import app.analytics.HomeHeader;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ShowHeaderStore {

  Object getSelectedShowName(Continuation<? super String> $completion);

  Object selectShowHead(String name, Continuation<? super S_2> $completion);

  Object getShowHeaderFeed(boolean force, Continuation<? super List<? extends HomeHeader>> $completion);

  void clearShowHeaderFeed();

  Object getSelectHeaderPosition(Continuation<? super Integer> $completion);
}
