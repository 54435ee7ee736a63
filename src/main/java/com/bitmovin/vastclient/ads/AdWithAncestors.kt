/*
 * Pairs an ad with a list of ancestor wrappers, empty unless given.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.model.Ad
import com.bitmovin.vastclient.internal.model.Wrapper

internal class AdWithAncestors(val ad: Ad, val ancestors: List<Wrapper> = emptyList())
