/*
 * Encodes strings with java.net.URLEncoder in UTF-8, so spaces become plus signs.
 */
package com.bitmovin.vastclient.macro

import java.net.URLEncoder

class DefaultUrlEncoder : UrlEncoder {
  override fun encode(toEncode: String): String {
    return URLEncoder.encode(toEncode, "UTF-8")
  }
}
