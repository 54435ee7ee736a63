/*
 * Hands out VAST ads one at a time and expands wrappers on demand. next pops the front entry and
 * returns an inline ad together with the wrappers above it. A wrapper is replaced by its resolved
 * children at the front of the same queue, so its ads come out before its later siblings.
 * Resolution failures come back as Failure results and do not end the queue.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.model.Ad
import com.bitmovin.vastclient.internal.model.InLine
import com.bitmovin.vastclient.internal.model.Wrapper
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import kotlin.comparisons.compareValues

class AdQueue(
  ads: List<Ad>,
  private val maxDepth: Int = 5,
  private val resolver: VastWrapperResolver
) : AdSource2 {

  class InitialSequenceComparator : Comparator<Ad> {
    override fun compare(lhs: Ad, rhs: Ad): Int {
      return compareValues(lhs.sequence, rhs.sequence)
    }
  }

  class ChildSequenceComparator : Comparator<Ad> {
    override fun compare(lhs: Ad, rhs: Ad): Int {
      return compareValues(lhs.sequence, rhs.sequence)
    }
  }

  /**
   * compareValues ranks a null sequence before any number, so ads with sequences [2, null, 1]
   * start in the order [null, 1, 2].
   */
  private val queue = ads.sortedWith(InitialSequenceComparator()).map(::AdWithAncestors).toMutableList()

  override suspend fun next(): VastResult? {
    while (true) {
      // An empty queue ends with null. A null from resolveItem means a wrapper was expanded, so
      // the loop pops again.
      return resolveItem(queue.removeFirstOrNull() ?: return null) ?: continue
    }
  }

  private suspend fun resolveItem(item: AdWithAncestors): VastResult? {
    return when (val ad = item.ad) {
      is InLine -> VastResult.Success(ad, item.ancestors)
      is Wrapper -> resolveWrapper(ad, item.ancestors)
    }
  }

  private suspend fun resolveWrapper(wrapper: Wrapper, wrappers: List<Wrapper>): VastResult? {
    val ads = when (val result = resolver.resolveWrappers(wrapper, maxDepth, wrappers)) {
      is Err -> return VastResult.Failure(result.error, wrapper, wrappers)
      is Ok -> result.value
    }

    val (adsWithSequence, adsWithoutSequence) = ads.partition { ad -> ad.sequence != null }
    // Prefer the ads with a sequence, ordered by it; if there are none, take only the first
    // ad without a sequence.
    val nextAds = adsWithSequence.sortedWith(ChildSequenceComparator()).takeIf { it.isNotEmpty() } ?: adsWithoutSequence.take(1)

    val adsWithAncestors = nextAds.map { ad ->
      AdWithAncestors(ad, ancestors = wrappers + wrapper)
    }
    queue.addAll(0, adsWithAncestors)

    return null
  }
}
