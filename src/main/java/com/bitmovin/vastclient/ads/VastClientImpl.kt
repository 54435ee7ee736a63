/*
 * Loads a VAST document under one timeout and builds a VastResponse from it. Ads with a sequence
 * feed one ad source, and that source's failures are tracked in the background. Ads without a
 * sequence feed a second source that goes to the response builder. A loading error is returned as
 * is, an empty document becomes NoAdsError, and running out of time becomes TimeoutError.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.VastClient
import com.bitmovin.vastclient.internal.VastResponse
import com.bitmovin.vastclient.internal.VastTracker
import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.trackError
import com.bitmovin.vastclient.internal.util.Err
import com.bitmovin.vastclient.internal.util.Ok
import com.bitmovin.vastclient.internal.util.Result
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class VastClientImpl(
  private val vastLoadingParser: VastLoadingParser,
  private val vastWrapperResolver: VastWrapperResolver,
  override val vastTracker: VastTracker
) : VastClient {

  override suspend fun fetchAndParse(url: String, timeout: Duration): Result<VastResponse, Error> {
    // The new SupervisorJob has no parent. The tracking coroutine launched on this scope keeps the
    // caller's dispatcher, but it is not cancelled by the timeout or when this function returns.
    val supervisor = CoroutineScope(coroutineContext + SupervisorJob())
    var parsedErrorUrls = emptyList<String>()
    val result: Result<VastResponse, Error> = withTimeoutOrNull(timeout) {
      val parserResult = when (val result = vastLoadingParser.load(url)) {
        is Ok -> result.value
        is Err -> return@withTimeoutOrNull result
      }
      // This is set before the empty check so the NoAdsError branch below can notify these URLs.
      // When the timeout fires instead, they are not notified.
      parsedErrorUrls = parserResult.errors

      if (parserResult.ads.isEmpty()) {
        return@withTimeoutOrNull Err(Error.NoAdsError)
      }

      // For example, ads [A seq 1, B no seq, C seq 2] split into [A, C] for the sequenced source
      // and [B] for the builder.
      val (adsWithSequence, adsWithoutSequence) = parserResult.ads.partition { it.sequence != null }

      val adSource = collectAds(
        vastWrapperResolver.createAdSource(adsWithSequence)
      )
      val responseAdSource = vastWrapperResolver.createAdSource(adsWithoutSequence)
      val errorTracker = ErrorTracker(vastTracker, emptyList())

      // Failures of the sequenced ads are reported in the background.
      val adSequenceFailures = adSource.filterIsInstance<VastResult.Failure>()
      supervisor.launch {
        adSequenceFailures.forEach { result ->
          errorTracker.trackErrors(result.error, result.collectErrors())
        }
      }

      val vastResponseBuilder = VastResponseBuilder(
        adSource = responseAdSource,
        errorCallback = errorTracker::trackErrors,
        timeout = timeout
      )

      var ads = collectAll(adSource, vastResponseBuilder)
      ads = collectFirst(ads, vastResponseBuilder)

      Ok(
        VastResponse(
          version = parserResult.version,
          ads = ads,
          adBuffet = vastResponseBuilder
        )
      )
    } ?: Err(Error.TimeoutError())

    // Without any ads, the error URLs of the parsed document are notified.
    if (result is Err && result.error is Error.NoAdsError) {
      parsedErrorUrls.forEach {
        vastTracker.trackError(errorUrl = it, error = result.error.vastError)
      }
    }

    return result
  }

}
