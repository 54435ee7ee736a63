/*
 * Carries an access token and its type returned by an auth-refresh player hook, converting to and
 * from a plain map. Values that are not strings read as null, and toMap leaves out any null field,
 * so missing entries stay missing after a round trip.
 */
package com.valdano.top.player.hooks

import com.valdano.top.player.auth.AuthTokenType
import com.valdano.top.std.hook.events.HookEventResultParser

data class PlayerAuthRefreshHookResult(
  val accessTokenType: AuthTokenType?,
  val accessToken: String?
) : PlayerHookResult {
  enum class PlayerAuthRefreshHookResultKey(val value: String) {
    ACCESS_TOKEN_TYPE("accessTokenType"),
    ACCESS_TOKEN("accessToken"),
  }

  companion object : HookEventResultParser {
    override fun fromMap(data: Map<*, *>): PlayerAuthRefreshHookResult {
      val accessToken = data.get(PlayerAuthRefreshHookResultKey.ACCESS_TOKEN.value) as? String
      // The type travels as its string value and is resolved through AuthTokenType.findByValue.
      val accessTokenType =
        (data.get(PlayerAuthRefreshHookResultKey.ACCESS_TOKEN_TYPE.value) as? String)?.let { typeString ->
          AuthTokenType.findByValue(typeString)
        }

      return PlayerAuthRefreshHookResult(accessTokenType, accessToken)
    }
  }

  override fun toMap(): MutableMap<String, Any?> {
    val data: MutableMap<String, Any?> = mutableMapOf()

    val accessToken = accessToken
    if (accessToken != null) {
      data.put(PlayerAuthRefreshHookResultKey.ACCESS_TOKEN.value, accessToken)
    }

    val accessTokenType = accessTokenType
    if (accessTokenType != null) {
      // Written as the enum's value string, matching what fromMap parses back.
      data.put(PlayerAuthRefreshHookResultKey.ACCESS_TOKEN_TYPE.value, accessTokenType.value)
    }

    return data
  }
}
