/*
 * Holds two tokens, each with its own expiration stored as a Long.
 */
package com.valdano.cnvideoapp.domain.entities

data class AspenToken(
    val aspenToken: String,
    val aspenTokenExpiration: Long,
    val turnerToken: String,
    val turnerTokenExpiration: Long
)
