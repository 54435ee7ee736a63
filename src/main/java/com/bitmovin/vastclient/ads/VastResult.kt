package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.model.InLine
import com.bitmovin.vastclient.internal.model.Wrapper

/**
 * Outcome of resolving a VAST ad together with the wrappers it was reached through.
 */
sealed interface VastResult {
  /**
   * Constructors are internal, so only this module creates results; callers can only read them.
   */
  data class Success internal constructor(val ad: InLine, val wrappers: List<Wrapper>): VastResult
  data class Failure internal constructor(val error: VastError, val wrapper: Wrapper, val wrappers: List<Wrapper>): VastResult
}
