// Stand-in for Google IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3, not served by Maven Central). The player
// SDK only names the type; no member is called.
package com.google.ads.interactivemedia.v3.api

interface AdErrorEvent
