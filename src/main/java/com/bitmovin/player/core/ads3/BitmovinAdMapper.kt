/*
 * Maps a resolved VAST ad bundle into a linear ad model. It picks the inline linear creative with
 * the most streaming media files, then a streaming media file from it, falling back to the first
 * file. Tracking events, impressions, viewable impressions, click events and errors from the ad
 * and its wrappers are merged into one tracking list. Click-through opens are reported to the
 * callback given at construction.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.vastclient.internal.AdBundle
import com.bitmovin.vastclient.internal.model.DeliveryType
import com.bitmovin.vastclient.internal.model.InlineCreative
import com.bitmovin.vastclient.internal.model.InlineLinear
import com.bitmovin.vastclient.internal.model.MediaFile
import java.util.UUID

internal class BitmovinAdMapper(
    private val bitmovinAdCallback: BitmovinAdCallback,
) : VastResponseMapper {
    /**
     * Fixed delivery preference shared by both selection helpers below.
     */
    private val deliveryType: DeliveryType = DeliveryType.Streaming

    override fun createAd(adBundle: AdBundle): AdBundleItem {
        // Creatives without a linear part are skipped; if none has one, mapping fails with an
        // IllegalStateException naming the bundle.
        val linear = adBundle.ad.creatives.findMostStreamingLinear()
            ?: throw IllegalStateException("No linear ad found for ad: $adBundle")
        // An empty media file list makes first() throw NoSuchElementException.
        val mediaFile = linear.mediaFiles.findMediaFile()

        val videoClicks = linear.resolveVideoClicks(adBundle.wrappers)
        val trackingEvents = linear.toTrackingEvents(adBundle.wrappers)
        val impressions = adBundle.ad.toImpressions(adBundle.wrappers)
        val viewableImpressions = adBundle.ad.toViewableImpressions(adBundle.wrappers)
        val videoClickEvents = videoClicks.toClicks()
        val errors = adBundle.ad.toErrors(adBundle.wrappers)

        return LinearAd2(
            height = mediaFile.height,
            width = mediaFile.width,
            duration = linear.duration,
            id = UUID.randomUUID().toString(),
            skippableAfter = linear.skipoffset,
            mediaFileUrl = mediaFile.url,
            clickThroughUrl = videoClicks?.clickThrough?.url,
            data = DefaultBitmovinAdData(
                mediaFile.type,
                mediaFile.bitrate,
                mediaFile.minBitrate,
                mediaFile.maxBitrate,
            ),
            uiConfig = LinearAdUiConfig(
                true,
            ),
            trackingEvents = trackingEvents +
                impressions +
                viewableImpressions +
                videoClickEvents +
                errors,
            onClickThroughUrlOpenCallback = bitmovinAdCallback::clickThroughUrlOpened,
        )
    }

    private fun List<InlineCreative>.findMostStreamingLinear(): InlineLinear? {
        // E.g. linear A with 2 of 3 files streaming and linear B with 1 of 4 gives A; on a tie,
        // maxByOrNull keeps the earlier one.
        return this.mapNotNull { it.linear }
            .maxByOrNull { it.mediaFiles.count { file -> file.delivery == deliveryType } }
    }

    private fun List<MediaFile>.findMediaFile(): MediaFile {
        val streamingFile = this.find { it.delivery == deliveryType }
        // E.g. files [progressive, streaming] gives the streaming one, while files [progressive,
        // progressive] gives the first.
        return streamingFile ?: this.first()
    }
}
