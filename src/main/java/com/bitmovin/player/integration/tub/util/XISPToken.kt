/*
 * Wraps one nullable token string in a value-equality data class.
 */
package com.bitmovin.player.integration.tub.util

data class XISPToken(val token: String?)
