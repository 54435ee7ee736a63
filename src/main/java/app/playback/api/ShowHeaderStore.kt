package app.playback.api

import app.analytics.HomeHeader

interface ShowHeaderStore {

  suspend fun getSelectedShowName(): String

  suspend fun selectShowHead(name: String)

  suspend fun getShowHeaderFeed(force: Boolean): List<HomeHeader>

  /**
   * This is the only non-suspending member, so it can be called outside a coroutine.
   */
  fun clearShowHeaderFeed()

  /**
   * The Integer result comes back boxed through the continuation.
   */
  suspend fun getSelectHeaderPosition(): Int
}
