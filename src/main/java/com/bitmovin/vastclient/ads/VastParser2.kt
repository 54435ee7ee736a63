/*
 * Turns an XML element tree for one VAST Ad into the model's InLine or Wrapper objects, with
 * parseAd as the entry point. parseAd picks the InLine or the Wrapper child, parseAdBase reads the
 * fields both kinds share, and the chosen branch adds its own fields and creatives, each parsed by
 * a helper that walks further down the tree. Required pieces go through requireSingleChild,
 * requireAttribute or checkNotNull, so a missing or ambiguous one throws IllegalStateException.
 * Optional pieces go through findAttribute or findOptionalChild and become null fields or empty
 * lists. The only state is the compiled time regex, so calls can come in any order.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.xml.XmlElement
import com.bitmovin.vastclient.internal.model.Ad
import com.bitmovin.vastclient.internal.model.AdParameters
import com.bitmovin.vastclient.internal.model.AdSystem
import com.bitmovin.vastclient.internal.model.AdType
import com.bitmovin.vastclient.internal.model.Advertiser
import com.bitmovin.vastclient.internal.model.ClickThrough
import com.bitmovin.vastclient.internal.model.ClickTracking
import com.bitmovin.vastclient.internal.model.ClosedCaptionFile
import com.bitmovin.vastclient.internal.model.CompanionAd
import com.bitmovin.vastclient.internal.model.CompanionAdClickTrough
import com.bitmovin.vastclient.internal.model.CustomClick
import com.bitmovin.vastclient.internal.model.DeliveryType
import com.bitmovin.vastclient.internal.model.ExecutableResource
import com.bitmovin.vastclient.internal.model.Impression
import com.bitmovin.vastclient.internal.model.InLine
import com.bitmovin.vastclient.internal.model.InlineCreative
import com.bitmovin.vastclient.internal.model.InlineLinear
import com.bitmovin.vastclient.internal.model.JavaScriptResource
import com.bitmovin.vastclient.internal.model.MediaFile
import com.bitmovin.vastclient.internal.model.Pricing
import com.bitmovin.vastclient.internal.model.StaticResource
import com.bitmovin.vastclient.internal.model.Tracking
import com.bitmovin.vastclient.internal.model.TrackingEvent
import com.bitmovin.vastclient.internal.model.TrackingEventTrigger
import com.bitmovin.vastclient.internal.model.UniversalAdId
import com.bitmovin.vastclient.internal.model.Verification
import com.bitmovin.vastclient.internal.model.VideoClicks
import com.bitmovin.vastclient.internal.model.ViewableImpression
import com.bitmovin.vastclient.internal.model.Wrapper
import com.bitmovin.vastclient.internal.model.WrapperCreative
import com.bitmovin.vastclient.internal.model.WrapperLinear

internal object VastParser2 {

    /**
     * Groups are hours, minutes, two-digit seconds and an optional three-digit fraction. The
     * pattern is not anchored and is used with find, so text before or after the first match is
     * ignored.
     */
    private val timePattern = Regex("(\\d{2}):(\\d{2}):(\\d\\d)(?:\\.(\\d{3}))?")

    /**
     * Throws IllegalStateException unless exactly one attribute has this name.
     */
    internal fun attributeValue(el: XmlElement, name: String): String {
        return requireAttribute(el, name)
    }


    /**
     * Only direct children with exactly this name are returned, in document order. A missing name
     * gives an empty list, never null.
     */
    internal fun childElements(el: XmlElement, name: String): List<XmlElement> {
        return el.children.filter { it.name == name }
    }


    /**
     * xmlEncoded uses String.toBoolean, which is true only for "true" in any letter case.
     * parseBoolean is not used here, so "1" gives false.
     */
    private fun parseAdParameters(el: XmlElement): AdParameters {
        return AdParameters(
            xmlEncoded = findAttribute(el, "xmlEncoded")?.toBoolean(),
            metadata = el.content
        )
    }

    private fun parseAdSystem(el: XmlElement): AdSystem {
        return AdSystem(
            name = el.content,
            version = findAttribute(el, "version")
        )
    }

    /**
     * Each Verification must carry a vendor attribute or the whole ad fails. Its tracking entries
     * keep the raw event string through parseTrackings rather than being limited to known
     * triggers.
     */
    private fun parseVerifications(el: XmlElement): List<Verification> {
        return childElements(el, "Verification").map { childEl ->
            Verification(
                vendor = requireAttribute(childEl, "vendor"),
                javaScriptResources = parseJavaScriptResources(childEl),
                executableResources = parseExecutableResources(childEl),
                trackingEvents = parseTrackings(childEl),
                verificationParameters = childElements(childEl, "VerificationParameters").map(::parseString)
            )
        }
    }

    private fun parseAdvertiser(el: XmlElement): Advertiser {
        return Advertiser(
            id = findAttribute(el, "id"),
            name = el.content
        )
    }

    private fun parseClickThrough(el: XmlElement): ClickThrough {
        return ClickThrough(
            id = findAttribute(el, "id"),
            url = el.content
        )
    }

    private fun parseClickTracking(el: XmlElement): ClickTracking {
        return ClickTracking(
            id = findAttribute(el, "id"),
            url = el.content
        )
    }

    private fun parseClosedCaptionFile(el: XmlElement): ClosedCaptionFile {
        return ClosedCaptionFile(
            url = el.content,
            type = findAttribute(el, "type"),
            language = findAttribute(el, "language")
        )
    }

    /**
     * adId is read from three spellings in the order adId, AdID, adID, and the first present wins.
     * A non-numeric sequence throws NumberFormatException. Companions are read only from a single
     * CompanionAds wrapper; without one the list is empty.
     */
    private fun parseCreativeData(el: XmlElement): CommonCreative {
        return CommonCreative(
            id = findAttribute(el, "id"),
            adId = findAttribute(el, "adId")
                ?: findAttribute(el, "AdID")
                ?: findAttribute(el, "adID"),
            sequence = findAttribute(el, "sequence")?.toInt(),
            universalAdIds = childElements(el, "UniversalAdId")
                .map(::parseUniversalAdId),
            companionAds = findOptionalChild(el, "CompanionAds")?.let { companionAds ->
                childElements(companionAds, "Companion").map(::parseCompanionAd)
            } ?: emptyList()
        )
    }

    /**
     * width and height are required integers. The other sizes and pxratio are optional, but a
     * present non-integer value such as "1.5" throws NumberFormatException. Tracking entries whose
     * event matches no TrackingEventTrigger are dropped.
     */
    private fun parseCompanionAd(el: XmlElement): CompanionAd {
        return CompanionAd(
            width = requireAttribute(el, "width").toInt(),
            height = requireAttribute(el, "height").toInt(),
            id = findAttribute(el, "id"),
            assetWidth = findAttribute(el, "assetWidth")?.toInt(),
            assetHeight = findAttribute(el, "assetHeight")?.toInt(),
            expandedWidth = findAttribute(el, "expandedWidth")?.toInt(),
            expandedHeight = findAttribute(el, "expandedHeight")?.toInt(),
            apiFramework = findAttribute(el, "apiFramework"),
            adSlotId = findAttribute(el, "adSlotID"),
            pxratio = findAttribute(el, "pxratio")?.toInt(),
            trackingEvents = findOptionalChild(el, "TrackingEvents")?.let { trackingEvents ->
                childElements(
                    trackingEvents,
                    "Tracking"
                ).mapNotNull(::parseTrackingEvent)
            } ?: emptyList(),
            staticResources = childElements(el, "StaticResource").map(::parseStaticResource),
            companionClickThrough = findOptionalChild(el, "CompanionClickThrough")
                ?.let(::parseCompanionClickThrough)
        )
    }

    private fun parseCompanionClickThrough(el: XmlElement): CompanionAdClickTrough {
        return CompanionAdClickTrough(
            url = el.content,
            id = findAttribute(el, "id")
        )
    }

    private fun parseCustomClick(el: XmlElement): CustomClick {
        return CustomClick(
            id = findAttribute(el, "id"),
            url = el.content
        )
    }

    /**
     * apiFramework and type are both required on each ExecutableResource, and the element text
     * becomes the reference.
     */
    private fun parseExecutableResources(el: XmlElement): List<ExecutableResource> {
        return childElements(el, "ExecutableResource").map { childEl ->
            ExecutableResource(
                apiFramework = requireAttribute(childEl, "apiFramework"),
                type = requireAttribute(childEl, "type"),
                reference = childEl.content
            )
        }
    }

    private fun parseImpression(el: XmlElement): Impression {
        return Impression(
            url = el.content,
            id = findAttribute(el, "id")
        )
    }

    /**
     * A creative with no single Linear child still yields an InlineCreative, with a null linear
     * part.
     */
    private fun parseInlineCreative(el: XmlElement): InlineCreative {
        return buildInlineCreative(
            creativeData = parseCreativeData(el),
            creative = findOptionalChild(el, "Linear")?.let(::parseInlineLinear)
        )
    }

    /**
     * Reuses the wrapper parsing for tracking events and video clicks, then adds the parts only an
     * inline Linear has.
     */
    private fun parseInlineLinear(el: XmlElement): InlineLinear {
        val common = parseWrapperLinear(el)

        // Duration and MediaFiles must each appear exactly once, or IllegalStateException is
        // thrown. MediaFiles is looked up twice, once for files and once for captions.
        return InlineLinear(
            duration = parseTimeSeconds(requireSingleChild(el, "Duration").content),
            mediaFiles = requireSingleChild(el, "MediaFiles").let { mediaFiles ->
                childElements(mediaFiles, "MediaFile").map(::parseMediaFile)
            },
            closedCaptionFiles = requireSingleChild(el, "MediaFiles")
                .let { mediaFiles ->
                    findOptionalChild(mediaFiles, "ClosedCaptionFiles")?.let { closedCaptionFiles ->
                        childElements(closedCaptionFiles, "ClosedCaptionFile")
                            .map(::parseClosedCaptionFile)
                    } ?: emptyList()
                },
            trackingEvents = common.trackingEvents,
            skipoffset = findAttribute(el, "skipoffset")?.let(::parseTimeSeconds),
            videoClicks = common.videoClicks
        )
    }

    /**
     * browserOptional uses String.toBoolean, like xmlEncoded, so only a case-insensitive "true"
     * gives true.
     */
    private fun parseJavaScriptResources(el: XmlElement): List<JavaScriptResource> {
        return childElements(el, "JavaScriptResource").map { childEl ->
            JavaScriptResource(
                apiFramework = requireAttribute(childEl, "apiFramework"),
                browserOptional = findAttribute(childEl, "browserOptional")?.toBoolean(),
                uri = childEl.content
            )
        }
    }

    /**
     * The delivery attribute must name a known DeliveryType. fileSize is parsed as Long and the
     * other numeric attributes as Int, and a malformed number throws NumberFormatException.
     */
    private fun parseMediaFile(el: XmlElement): MediaFile {
        return MediaFile(
            url = el.content,
            delivery = parseDeliveryType(requireAttribute(el, "delivery")),
            type = requireAttribute(el, "type"),
            width = requireAttribute(el, "width").toInt(),
            height = requireAttribute(el, "height").toInt(),
            bitrate = findAttribute(el, "bitrate")?.toInt(),
            minBitrate = findAttribute(el, "minBitrate")?.toInt(),
            maxBitrate = findAttribute(el, "maxBitrate")?.toInt(),
            scalable = findAttribute(el, "scalable")?.let(::parseBoolean),
            maintainAspectRatio = findAttribute(el, "maintainAspectRatio")?.let(::parseBoolean),
            mediaType = findAttribute(el, "mediaType"),
            codec = findAttribute(el, "codec"),
            fileSize = findAttribute(el, "fileSize")?.toLong(),
            apiFramework = findAttribute(el, "apiFramework")
        )
    }

    /**
     * model and currency are required attributes, and the price is kept as unparsed text.
     */
    private fun parsePricing(el: XmlElement): Pricing {
        return Pricing(
            model = requireAttribute(el, "model"),
            currency = requireAttribute(el, "currency"),
            value = el.content
        )
    }

    private fun parseStaticResource(el: XmlElement): StaticResource {
        return StaticResource(
            creativeType = requireAttribute(el, "creativeType"),
            url = el.content
        )
    }

    /**
     * Returns null when the event attribute matches no TrackingEventTrigger, so callers use
     * mapNotNull to drop unknown events. The attribute is read again for each trigger compared,
     * and a missing one throws.
     */
    private fun parseTrackingEvent(el: XmlElement): TrackingEvent? {
        return TrackingEventTrigger.entries.find { value ->
            value.event == requireAttribute(
                el,
                "event"
            )
        }?.let { trigger ->
            TrackingEvent(
                event = trigger,
                url = el.content,
                offset = findAttribute(el, "offset")
            )
        }
    }

    /**
     * Unlike parseTrackingEvent, this keeps every Tracking entry with its event as a plain string,
     * so unknown event names survive.
     */
    private fun parseTrackings(el: XmlElement): List<Tracking> {
        return findOptionalChild(el, "TrackingEvents")?.let { trackingEvents ->
            childElements(trackingEvents, "Tracking").map { childEl ->
                Tracking(
                    requireAttribute(childEl, "event"),
                    childEl.content
                )
            }
        } ?: emptyList()

    }

    /**
     * An idValue attribute takes precedence; without it the element text is used.
     */
    private fun parseUniversalAdId(el: XmlElement): UniversalAdId {
        return UniversalAdId(
            idRegistry = requireAttribute(el, "idRegistry"),
            idValue = findAttribute(el, "idValue") ?: el.content
        )
    }

    /**
     * Returns empty tracking and a null videoClicks when the children are absent.
     * parseInlineLinear relies on this to share the logic.
     */
    private fun parseWrapperLinear(el: XmlElement): WrapperLinear {
        return WrapperLinear(
            trackingEvents = findOptionalChild(el, "TrackingEvents")?.let { trackingEvents ->
                childElements(trackingEvents, "Tracking").mapNotNull(::parseTrackingEvent)
            } ?: emptyList(),
            videoClicks = findOptionalChild(el, "VideoClicks")?.let(::parseVideoClicks)
        )
    }

    private fun parseWrapperCreative(el: XmlElement): WrapperCreative {
        return buildWrapperCreative(
            creativeData = parseCreativeData(el),
            creative = findOptionalChild(el, "Linear")?.let(::parseWrapperLinear)
        )
    }

    /**
     * A single ClickThrough is optional, while CustomClick and ClickTracking may each repeat.
     */
    private fun parseVideoClicks(el: XmlElement): VideoClicks {
        return VideoClicks(
            clickThrough = findOptionalChild(el, "ClickThrough")?.let(::parseClickThrough),
            customClicks = childElements(el, "CustomClick").map(::parseCustomClick),
            clickTrackings = childElements(el, "ClickTracking").map(::parseClickTracking)
        )
    }

    private fun parseViewableImpression(el: XmlElement): ViewableImpression {
        return ViewableImpression(
            id = findAttribute(el, "id"),
            viewables = childElements(el, "Viewable").map(::parseString),
            notViewables = childElements(el, "NotViewable").map(::parseString),
            viewUndetermineds = childElements(el, "ViewUndetermined").map(::parseString)
        )
    }

    /**
     * InLine is tried first; only when there is no single InLine child must there be exactly one
     * Wrapper, or IllegalStateException is thrown. The chosen element is passed as adElement, so
     * shared fields come from it.
     */
    internal fun parseAd(el: XmlElement): Ad {
        val inLine = findOptionalChild(el, "InLine")
        // parseAdBase runs before the branch, so a missing AdSystem fails the ad whichever kind it
        // is.
        val common = parseAdBase(el, inLine ?: requireSingleChild(el, "Wrapper"))

        return if (inLine != null) {
            // AdTitle and Creatives are required on an inline ad, while Description, Advertiser,
            // Expires and AdServingId may be absent and become null.
            InLine(
                id = common.id,
                conditionalAd = common.conditionalAd,
                sequence = common.sequence,
                adSystem = common.adSystem,
                errors = common.errors,
                impressions = common.impressions,
                viewableImpression = common.viewableImpression,
                adVerifications = common.adVerifications,
                adTitle = requireSingleChild(inLine, "AdTitle").content,
                description = findOptionalChild(inLine, "Description")?.content,
                advertiser = findOptionalChild(inLine, "Advertiser")?.let(::parseAdvertiser),
                pricing = common.pricing,
                expires = findOptionalChild(inLine, "Expires")?.let { it.content.toInt() },
                adServingId = findOptionalChild(inLine, "AdServingId")?.content,
                adType = common.adType,
                adParameters = common.adParameters,
                creatives = childElements(requireSingleChild(inLine, "Creatives"), "Creative").map(::parseInlineCreative),
            )
        } else {
            // This is the same element already passed to parseAdBase, looked up again for the
            // wrapper-only fields.
            val wrapper = requireSingleChild(el, "Wrapper")
            // followAdditionalWrappers is false only when the attribute parses to false ("false"
            // or "0"), and true when absent. allowMultipleAds defaults to false, and
            // fallbackOnNoAd stays null when absent. Creatives are optional here, unlike on
            // InLine.
            Wrapper(
                id = common.id,
                conditionalAd = common.conditionalAd,
                sequence = common.sequence,
                adSystem = common.adSystem,
                errors = common.errors,
                impressions = common.impressions,
                viewableImpression = common.viewableImpression,
                adVerifications = common.adVerifications,
                pricing = common.pricing,
                vastAdTagUri = requireSingleChild(wrapper, "VASTAdTagURI").content,
                followAdditionalWrappers = findAttribute(
                    wrapper,
                    "followAdditionalWrappers"
                )?.let(::parseBoolean) != false,
                allowMultipleAds = findAttribute(wrapper, "allowMultipleAds")?.let(::parseBoolean)
                    ?: false,
                fallbackOnNoAd = findAttribute(wrapper, "fallbackOnNoAd")?.let(::parseBoolean),
                adType = common.adType,
                adParameters = common.adParameters,
                creatives = findOptionalChild(wrapper, "Creatives")?.let { el ->
                    childElements(el, "Creative").map(::parseWrapperCreative)
                } ?: emptyList(),
            )
        }
    }

    /**
     * id, conditionalAd, sequence and adType come from the outer Ad element, while everything else
     * is read from adElement, the InLine or Wrapper child.
     */
    private fun parseAdBase(
        el: XmlElement,
        adElement: XmlElement
    ): AdBase {
        return AdBase(
            id = findAttribute(el, "id"),
            conditionalAd = findAttribute(el, "conditionalAd")?.let(::parseBoolean),
            sequence = findAttribute(el, "sequence")?.toInt(),
            adSystem = parseAdSystem(requireSingleChild(adElement, "AdSystem")),
            errors = childElements(adElement, "Error").map(::parseString),
            impressions = childElements(adElement, "Impression").map(::parseImpression),
            viewableImpression = findOptionalChild(adElement, "ViewableImpression")?.let(
                ::parseViewableImpression
            ),
            adVerifications = findOptionalChild(adElement, "AdVerifications")?.let(::parseVerifications)
                ?: emptyList(),
            pricing = findOptionalChild(adElement, "Pricing")?.let(::parsePricing),
            adType = findAttribute(el, "adType")?.let(::parseAdType),
            adParameters = findOptionalChild(adElement, "AdParameters")?.let(::parseAdParameters),
        )
    }

    /**
     * Example: "01:02:03.500" gives 1*3600 + 2*60 + 3 + 500/1000.0 = 3723.5. Without a fraction
     * the optional group is an empty string, toIntOrNull gives null, and millis is 0. Minutes and
     * seconds are not range-checked, so "00:75:00" gives 4500.0.
     */
    private fun parseTimeSeconds(str: String): Double {
        val match = checkNotNull(timePattern.find(str)) {
            "Expected time value in format HH:MM:SS.mmm but got $str"
        }
        val (hoursStr, minutesStr, secondsStr, millisecondsStr) = match.destructured
        val hours = hoursStr.toInt()
        val minutes = minutesStr.toInt()
        val seconds = secondsStr.toInt()
        val millis = millisecondsStr.toIntOrNull() ?: 0
        return hours * 3600 + minutes * 60 + seconds + millis / 1000.0
    }

    /**
     * Matching is exact and case-sensitive against each entry's type. An unknown value throws, and
     * the message lists every allowed type.
     */
    private fun parseDeliveryType(str: String): DeliveryType {
        return checkNotNull(DeliveryType.entries.find { value -> value.type == str }) {
            "Unknown deliveryType `$str`. Expected one of: `${
                DeliveryType.entries.joinToString { value ->
                    value.type
                }
            }`."
        }
    }

    /**
     * Both zero and several matches throw, and the message reports the count found.
     */
    private fun requireSingleChild(el: XmlElement, name: String): XmlElement {
        val found = childElements(el, name)
        check(found.size == 1) { "Expected single child \"$name\" but found ${found.size} on $el" }
        return found[0]
    }

    /**
     * The failure message lists the names of all attributes on the element, to show what was
     * present instead.
     */
    private fun requireAttribute(el: XmlElement, name: String): String {
        val found = el.attributes.filter { it.name == name }
        check(found.size == 1) {
            "Expected single attribute \"$name\" but found ${el.attributes.map { it.name }} on $el."
        }
        return found[0].value
    }

    /**
     * Returns the first attribute with this name, or null when there is none.
     */
    private fun findAttribute(el: XmlElement, name: String): String? {
        return el.attributes.find { it.name == name }?.value
    }

    // singleOrNull yields null for several matches as well as for none
    private fun findOptionalChild(el: XmlElement, name: String): XmlElement? {
        // Callers turn the null into their own default, such as an empty list or a null field.
        return runCatching { childElements(el, name).singleOrNull() }.getOrElse {
            error("Expected single or none child \"$name\" but found ${childElements(el, name).size} on $el")
        }
    }

    /**
     * Arguments are positional, so their order is tied to the InlineCreative constructor's
     * parameter order.
     */
    private fun buildInlineCreative(
        creativeData: CommonCreative,
        creative: InlineLinear?
    ): InlineCreative {
        return InlineCreative(
            creativeData.id,
            creativeData.adId,
            creativeData.sequence,
            creative,
            creativeData.universalAdIds,
            creativeData.companionAds
        )
    }

    /**
     * Same positional mapping as buildInlineCreative, but with the wrapper form of the linear
     * part.
     */
    private fun buildWrapperCreative(
        creativeData: CommonCreative,
        creative: WrapperLinear?
    ): WrapperCreative {
        return WrapperCreative(
            creativeData.id,
            creativeData.adId,
            creativeData.sequence,
            creative,
            creativeData.universalAdIds,
            creativeData.companionAds
        )
    }

    /**
     * Example: "1" and "yes" give true, "0" and "false" give false, and "False" gives true,
     * because the strict check is case-sensitive and the fallback only rejects "0".
     */
    private fun parseBoolean(str: String): Boolean {
        // Strict "true"/"false"; any other value except "0" counts as true
        return str.toBooleanStrictOrNull() ?: (str != "0")
    }

    /**
     * Used where an element's text is the whole value, such as Error, Viewable and
     * VerificationParameters.
     */
    private fun parseString(element: XmlElement): String = element.content

    /**
     * Read from the outer Ad element's adType attribute. As with DeliveryType, matching is exact
     * and case-sensitive, and an unknown value throws, listing the options.
     */
    private fun parseAdType(str: String): AdType {
        return checkNotNull(value = AdType.entries.find { value -> value.type == str }) {
            "Unknown adType `$str`. Expected one of: `${
                AdType.entries.joinToString { value ->
                    value.type
                }
            }`."
        }
    }

    /** The fields an InLine and a Wrapper share, read by parseAdBase. */
    private class AdBase(
        val id: String?,
        val conditionalAd: Boolean?,
        val sequence: Int?,
        val adSystem: AdSystem,
        val errors: List<String>,
        val impressions: List<Impression>,
        val viewableImpression: ViewableImpression?,
        val adVerifications: List<Verification>,
        val pricing: Pricing?,
        val adType: AdType?,
        val adParameters: AdParameters?,
    )

    /** The fields an InlineCreative and a WrapperCreative share, read by parseCreativeData. */
    private class CommonCreative(
        val id: String?,
        val adId: String?,
        val sequence: Int?,
        val universalAdIds: List<UniversalAdId>,
        val companionAds: List<CompanionAd>,
    )
}
