/*
 * Carries one optional set of video, view, viewer, custom-data and browser fields describing a
 * playback, with every field nullable and read-only. The companion fromMap builds an instance from
 * a loosely typed map, and toMap flattens an instance back into a String-keyed map using the same
 * key names, adding two player flags supplied by the caller. Because the key names match in both
 * directions, fromMap(x.toMap(null, null)) gives back an instance equal to x. Neither method keeps
 * state or depends on call order.
 */
package com.valdano.top.player.config

/**
 * Every parameter defaults to null, so callers set only the fields they know, by name. Data-class
 * equality and copy() compare and copy all these fields.
 */
data class MuxMetadata(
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
    val viewerPlanStatus: String? = null,
    val viewerPlanCategory: String? = null,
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
    val browser: String? = null,
    val browserVersion: String? = null
) {
    // The factory lives in the companion so it can be called without an instance, as
    // MuxMetadata.fromMap(map).
    companion object {
        /**
         * Each field is looked up by its exact camelCase key and converted with a safe cast, so a
         * missing key, a null value or a value of the wrong type all give null and never throw.
         * For example, fromMap(emptyMap()) returns an instance whose fields are all null. Keys not
         * listed here, including playerCaptionsEnabled and playerPipEnabled, are ignored.
         */
        fun fromMap(data: Map<*, *>): MuxMetadata {
            // videoDuration needs a boxed Long, because a safe cast does not widen numbers: a
            // value of 120L gives 120, but an Int 120 or a Double 120.0 gives null. In the same
            // way the two Boolean fields take only real Booleans, so the string "true" gives null.
            return MuxMetadata(
                videoId = data["videoId"] as? String,
                videoTitle = data["videoTitle"] as? String,
                videoSeries = data["videoSeries"] as? String,
                videoDuration = data["videoDuration"] as? Long,
                videoIsLive = data["videoIsLive"] as? Boolean,
                videoLanguageCode = data["videoLanguageCode"] as? String,
                videoProducer = data["videoProducer"] as? String,
                subPropertyId = data["subPropertyId"] as? String,
                viewSessionId = data["viewSessionId"] as? String,
                viewDrmType = data["viewDrmType"] as? String,
                videoStreamType = data["videoStreamType"] as? String,
                videoContentType = data["videoContentType"] as? String,
                videoCdn = data["videoCdn"] as? String,
                viewClientApplicationVersion = data["viewClientApplicationVersion"] as? String,
                viewClientApplicationName = data["viewClientApplicationName"] as? String,
                viewDrmLevel = data["viewDrmLevel"] as? String,
                viewTimeShiftEnabled = data["viewTimeShiftEnabled"] as? Boolean,
                viewCdnOrigin = data["viewCdnOrigin"] as? String,
                viewCdnEdgePop = data["viewCdnEdgePop"] as? String,
                videoAffiliate = data["videoAffiliate"] as? String,
                videoAudioCodec = data["videoAudioCodec"] as? String,
                videoBrand = data["videoBrand"] as? String,
                videoCodec = data["videoCodec"] as? String,
                videoDynamicRangeType = data["videoDynamicRangeType"] as? String,
                videoCreatorId = data["videoCreatorId"] as? String,
                videoVariantId = data["videoVariantId"] as? String,
                videoVariantName = data["videoVariantName"] as? String,
                videoSourceUrl = data["videoSourceUrl"] as? String,
                videoEncodingVariant = data["videoEncodingVariant"] as? String,
                viewerPlan = data["viewerPlan"] as? String,
                viewerPlanStatus = data["viewerPlanStatus"] as? String,
                viewerPlanCategory = data["viewerPlanCategory"] as? String,
                customData1 = data["customData1"] as? String,
                customData2 = data["customData2"] as? String,
                customData3 = data["customData3"] as? String,
                customData4 = data["customData4"] as? String,
                customData5 = data["customData5"] as? String,
                customData6 = data["customData6"] as? String,
                customData7 = data["customData7"] as? String,
                customData8 = data["customData8"] as? String,
                customData9 = data["customData9"] as? String,
                customData10 = data["customData10"] as? String,
                customData11 = data["customData11"] as? String,
                customData12 = data["customData12"] as? String,
                customData13 = data["customData13"] as? String,
                customData14 = data["customData14"] as? String,
                customData15 = data["customData15"] as? String,
                customData16 = data["customData16"] as? String,
                customData17 = data["customData17"] as? String,
                customData18 = data["customData18"] as? String,
                customData19 = data["customData19"] as? String,
                customData20 = data["customData20"] as? String,
                browser = data["browser"] as? String,
                browserVersion = data["browserVersion"] as? String
            )
        }
    }

    /**
     * Serializes the metadata to a flat map with camelCase keys.
     * Null fields are omitted, except viewSessionId and customData7.
     * Adds playerCaptionsEnabled and playerPipEnabled when given.
     */
    fun toMap(playerCaptionsEnabled: Boolean?, playerPipEnabled: Boolean?): Map<String, Any?> {
        // mutableMapOf keeps insertion order, so keys come out in the order of the statements
        // below. A caller that iterates the result sees videoId first and the player flags last.
        val result = mutableMapOf<String, Any?>()

        // Only include non-null fields
        if (videoId != null) result["videoId"] = videoId
        if (videoTitle != null) result["videoTitle"] = videoTitle
        if (videoSeries != null) result["videoSeries"] = videoSeries
        // videoDuration is stored as the Long it holds, so the map stays readable by fromMap's
        // Long cast.
        if (videoDuration != null) result["videoDuration"] = videoDuration
        if (videoIsLive != null) result["videoIsLive"] = videoIsLive
        if (videoLanguageCode != null) result["videoLanguageCode"] = videoLanguageCode
        if (videoProducer != null) result["videoProducer"] = videoProducer
        // Each line of this kind writes its key only when the field is set, so a consumer can use
        // containsKey to tell which fields were set.
        if (subPropertyId != null) result["subPropertyId"] = subPropertyId

        // viewSessionId is always included, even when null
        result["viewSessionId"] = viewSessionId
        // viewSessionId has already been written with no null check at this point, so its key is
        // present in every result.
        if (viewDrmType != null) result["viewDrmType"] = viewDrmType
        if (videoStreamType != null) result["videoStreamType"] = videoStreamType
        if (videoContentType != null) result["videoContentType"] = videoContentType
        if (videoCdn != null) result["videoCdn"] = videoCdn
        if (viewClientApplicationVersion != null) result["viewClientApplicationVersion"] = viewClientApplicationVersion
        if (viewClientApplicationName != null) result["viewClientApplicationName"] = viewClientApplicationName
        if (viewDrmLevel != null) result["viewDrmLevel"] = viewDrmLevel
        // viewTimeShiftEnabled is written as a Boolean, including false, because only null is
        // filtered out.
        if (viewTimeShiftEnabled != null) result["viewTimeShiftEnabled"] = viewTimeShiftEnabled
        if (viewCdnOrigin != null) result["viewCdnOrigin"] = viewCdnOrigin
        if (viewCdnEdgePop != null) result["viewCdnEdgePop"] = viewCdnEdgePop
        if (videoAffiliate != null) result["videoAffiliate"] = videoAffiliate
        if (videoAudioCodec != null) result["videoAudioCodec"] = videoAudioCodec
        if (videoBrand != null) result["videoBrand"] = videoBrand
        if (videoCodec != null) result["videoCodec"] = videoCodec
        if (videoDynamicRangeType != null) result["videoDynamicRangeType"] = videoDynamicRangeType
        if (videoCreatorId != null) result["videoCreatorId"] = videoCreatorId
        if (videoVariantId != null) result["videoVariantId"] = videoVariantId
        if (videoVariantName != null) result["videoVariantName"] = videoVariantName
        // videoEncodingVariant comes before videoSourceUrl here, in constructor order, even though
        // fromMap reads them the other way round. The order affects only iteration over the
        // result.
        if (videoEncodingVariant != null) result["videoEncodingVariant"] = videoEncodingVariant
        if (videoSourceUrl != null) result["videoSourceUrl"] = videoSourceUrl
        if (viewerPlan != null) result["viewerPlan"] = viewerPlan
        if (viewerPlanStatus != null) result["viewerPlanStatus"] = viewerPlanStatus
        if (viewerPlanCategory != null) result["viewerPlanCategory"] = viewerPlanCategory

        // The custom slots use the keys customData1 to customData20, which are the same names
        // fromMap reads.
        if (customData1 != null) result["customData1"] = customData1
        if (customData2 != null) result["customData2"] = customData2
        if (customData3 != null) result["customData3"] = customData3
        if (customData4 != null) result["customData4"] = customData4
        if (customData5 != null) result["customData5"] = customData5
        if (customData6 != null) result["customData6"] = customData6
        // With no null check, customData7 is always present. An instance with every field null
        // therefore yields exactly two keys, viewSessionId and customData7, both mapped to null,
        // plus any player flag that is given.
        result["customData7"] = customData7
        if (customData8 != null) result["customData8"] = customData8
        if (customData9 != null) result["customData9"] = customData9
        if (customData10 != null) result["customData10"] = customData10
        if (customData11 != null) result["customData11"] = customData11
        if (customData12 != null) result["customData12"] = customData12
        if (customData13 != null) result["customData13"] = customData13
        if (customData14 != null) result["customData14"] = customData14
        if (customData15 != null) result["customData15"] = customData15
        if (customData16 != null) result["customData16"] = customData16
        if (customData17 != null) result["customData17"] = customData17
        if (customData18 != null) result["customData18"] = customData18
        if (customData19 != null) result["customData19"] = customData19
        if (customData20 != null) result["customData20"] = customData20
        // browser and browserVersion are passed through as strings, with no parsing or checks.
        if (browser != null) result["browser"] = browser
        if (browserVersion != null) result["browserVersion"] = browserVersion

        // Inject player-derived values
        if (playerCaptionsEnabled != null) result["playerCaptionsEnabled"] = playerCaptionsEnabled
        // When both flags are null, the result holds only metadata keys. The flags use their own
        // key names, which do not clash with any field key, so they never overwrite metadata.
        if (playerPipEnabled != null) result["playerPipEnabled"] = playerPipEnabled

        // The builder map is returned through the read-only Map type. Each call creates a new map,
        // so changes a caller makes through a cast do not reach other results.
        return result
    }

}
