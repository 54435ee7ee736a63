/*
 * Holds an optional set of video, view, viewer and custom-data values, plus a playback mode from
 * the Mux stats SDK, as one immutable value. Every property is nullable and defaults to null, so a
 * caller passes only the values it has, by named arguments. Because it is a data class, equality,
 * hashing, copy and destructuring all come from the constructor properties. Only the string form
 * is hand-written.
 */
package com.ralranex.top.mux

import com.mux.stats.sdk.core.model.PlaybackMode

/**
 * Callers should use named arguments, since many neighbouring parameters share the type String?
 * and a positional call could put a value in the wrong slot without any compile error. To change
 * one value, use copy, for example copy(videoTitle = "b"), which keeps every other property. The
 * generated equals and hashCode compare every constructor property, including playbackMode. The
 * overridden toString below does not: it lists properties in a fixed template, in constructor
 * order. A property added to the constructor therefore affects equality, but it will not print
 * until it is also added to that template. Null values print as the text null. For example,
 * MuxMetadata2(videoId = "a").toString() begins "MuxMetadata(videoId=a, videoTitle=null,
 * videoSeries=null" and ends "playbackMode=null)".
 */
data class MuxMetadata2(
    val videoId: String? = null,
    val videoTitle: String? = null,
    val videoSeries: String? = null,
    val videoDuration: Long? = null,
    val videoIsLive: Boolean? = null,
    val videoLanguageCode: String? = null,
    val videoProducer: String? = null,
    val subPropertyId: String? = null,
    val viewSessionId: String? = null,
    val viewDrmType: String? = null,
    val videoStreamType: String? = null,
    val videoContentType: String? = null,
    val videoCdn: String? = null,
    val viewClientApplicationVersion: String? = null,
    val viewClientApplicationName: String? = null,
    val viewDrmLevel: String? = null,
    val viewTimeShiftEnabled: Boolean? = null,
    val viewCdnOrigin: String? = null,
    val viewCdnEdgePop: String? = null,
    val videoAffiliate: String? = null,
    val videoAudioCodec: String? = null,
    val videoBrand: String? = null,
    val videoCodec: String? = null,
    val videoDynamicRangeType: String? = null,
    val videoCreatorId: String? = null,
    val videoVariantId: String? = null,
    val videoVariantName: String? = null,
    val videoEncodingVariant: String? = null,
    val videoSourceUrl: String? = null,
    val viewerPlan: String? = null,
    val viewerPlanCategory: String? = null,
    val viewerPlanStatus: String? = null,
    val customData1: String? = null,
    val customData2: String? = null,
    val customData3: String? = null,
    val customData4: String? = null,
    val customData5: String? = null,
    val customData6: String? = null,
    val customData7: String? = null,
    val customData8: String? = null,
    val customData9: String? = null,
    val customData10: String? = null,
    val customData11: String? = null,
    val customData12: String? = null,
    val customData13: String? = null,
    val customData14: String? = null,
    val customData15: String? = null,
    val customData16: String? = null,
    val customData17: String? = null,
    val customData18: String? = null,
    val customData19: String? = null,
    val customData20: String? = null,
    val playbackMode: PlaybackMode? = null,
) {
    // Printed under the name "MuxMetadata".
    override fun toString(): String =
        "MuxMetadata(videoId=$videoId, videoTitle=$videoTitle, videoSeries=$videoSeries, videoDuration=$videoDuration" +
            ", videoIsLive=$videoIsLive, videoLanguageCode=$videoLanguageCode, videoProducer=$videoProducer, subPropertyId=$subPropertyId" +
            ", viewSessionId=$viewSessionId, viewDrmType=$viewDrmType, videoStreamType=$videoStreamType, videoContentType=$videoContentType" +
            ", videoCdn=$videoCdn, viewClientApplicationVersion=$viewClientApplicationVersion, viewClientApplicationName=$viewClientApplicationName" +
            ", viewDrmLevel=$viewDrmLevel, viewTimeShiftEnabled=$viewTimeShiftEnabled, viewCdnOrigin=$viewCdnOrigin, viewCdnEdgePop=" +
            "$viewCdnEdgePop, videoAffiliate=$videoAffiliate, videoAudioCodec=$videoAudioCodec, videoBrand=$videoBrand, videoCodec=$videoCodec" +
            ", videoDynamicRangeType=$videoDynamicRangeType, videoCreatorId=$videoCreatorId, videoVariantId=$videoVariantId" +
            ", videoVariantName=$videoVariantName, videoEncodingVariant=$videoEncodingVariant, videoSourceUrl=$videoSourceUrl, viewerPlan=" +
            "$viewerPlan, viewerPlanCategory=$viewerPlanCategory, viewerPlanStatus=$viewerPlanStatus, customData1=$customData1, customData2=" +
            "$customData2, customData3=$customData3, customData4=$customData4, customData5=$customData5, customData6=$customData6" +
            ", customData7=$customData7, customData8=$customData8, customData9=$customData9, customData10=$customData10" +
            ", customData11=$customData11, customData12=$customData12, customData13=$customData13, customData14=$customData14" +
            ", customData15=$customData15, customData16=$customData16, customData17=$customData17, customData18=$customData18" +
            ", customData19=$customData19, customData20=$customData20, playbackMode=$playbackMode)"
}
