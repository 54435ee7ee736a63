package com.bitmovin.player.core.util

import android.net.Uri
import java.net.URL

/**
 * A String extension to easily convert any String to a URL
 */
internal fun String.toUrl() = URL(this)

/**
 * Uri.parse does not validate, so malformed input still yields a Uri.
 */
internal fun String.toUri(): Uri = Uri.parse(this)
