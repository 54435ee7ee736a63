/*
 * Enumerates the VAST error codes with their human-readable messages, so a failure can be reported
 * through error tracking with a standard number. Each constant pairs an integer errorCode with an
 * errorMessage, and each Error type in the deficiency package exposes one of these constants
 * through vastError. Codes are grouped by hundreds: the first digit names the area that failed and
 * the remaining digits pick the specific case. The constants hold no logic, so changing a code
 * changes what every tracking request built from it reports.
 */
package com.bitmovin.vastclient.internal.deficiency

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
enum class VastError(val errorCode: Int, val errorMessage: String) {
    /**
     * Codes in the 100 range cover the response document itself; ParseError maps to
     * XmlParsingError, so a malformed response reports 100.
     */
    XmlParsingError(100, "XML parsing error."),
    VastSchemaValidationError(101, "VAST schema validation error."),
    UnsupportedVastVersionError(102, "VAST version of response not supported."),
    /**
     * Codes in the 200 range mean the ad was delivered but does not match what the player
     * expected, such as type, linearity, duration, size or category.
     */
    TraffickingErrorUnexpectedAdType(200, "Trafficking error. Media player received an Ad type that it was not expecting and/or cannot play."),
    TraffickingErrorInvalidLinearity(201, "Media player expecting different linearity."),
    TraffickingErrorInvalidDuration(202, "Media player expecting different duration."),
    TraffickingErrorInvalidSize(203, "Media player expecting different size."),
    TraffickingErrorMissingAdCategory(204, "Ad category was required but not provided."),
    TraffickingErrorBlockedAdCategories(205, "Inline Category violates Wrapper BlockedAdCategories."),
    TraffickingErrorAdBreakShortened(206, "Ad Break shortened. Ad was not served."),
    /**
     * Codes in the 300 range describe wrapper chains: NetworkError reports 300, TimeoutError
     * reports 301 and NoAdsError reports 303.
     */
    GeneralWrapperError(300, "General Wrapper error."),
    WrapperErrorTimeout(301, "Timeout of VAST URI provided in Wrapper element, or of VAST URI provided in a subsequent Wrapper element. (URI was either unavailable or reached a timeout as defined by the media player.)"),
    WrapperErrorTooManyWrappers(302, "Wrapper limit reached, as defined by the media player. Too many Wrapper responses have been received with no InLine response."),
    WrapperErrorNoVastResponse(303, "No VAST response after one or more Wrappers."),
    WrapperErrorFailedToDisplayAd(304, "InLine response returned ad unit that failed to result in ad display within defined time limit."),
    /**
     * Codes in the 400 range concern linear ads and their media files, from fetching the file to
     * displaying it.
     */
    GeneralLinearError(400, "General Linear error. Media player is unable to display the Linear Ad."),
    FileNotFoundLinearError(401, "File not found. Unable to find Linear/MediaFile from URI."),
    TimeoutLinearError(402, "Timeout of MediaFile URI."),
    UnsupportedMediaFileLinearError(403, "Couldn’t find MediaFile that is supported by this media player, based on the attributes of the MediaFile element."),
    ProblemDisplayingMediaFileLinearError(405, "Problem displaying MediaFile. Media player found a MediaFile with supported type but couldn’t display it. MediaFile may include: unsupported codecs, different MIME type than MediaFile@type, unsupported delivery method, etc."),
    MissingMezzanineLinearError(406, "Mezzanine was required but not provided. Ad not served."),
    MezzanineBeingDownloadedLinearError(407, "Mezzanine is in the process of being downloaded for the first time. Download may take several hours. Ad will not be served until mezzanine is downloaded and transcoded."),
    ConditionalAdRejectedLinearError(408, "Conditional ad rejected. (deprecated along with conditionalAd)"),
    InteractiveUnitNotExecutedLinearError(409, "Interactive unit in the InteractiveCreativeFile node was not executed."),
    VerificationUnitNotExecutedLinearError(410, "Verification unit in the Verification node was not executed."),
    InvalidMezzanineLinearError(411, "Mezzanine was provided as required, but file did not meet required specification. Ad not served."),
    /**
     * Codes in the 500 range apply only to non-linear ads.
     */
    GeneralNonLinearAdsError(500, "General NonLinearAds error."),
    InvalidNonLinearAdSizeError(501, "Unable to display NonLinearAd because creative dimensions do not align with creative display area (i.e. creative dimension too large)."),
    NonLinearAdResourceNotFoundError(502, "Unable to fetch NonLinearAds/NonLinear resource."),
    NonLinearResourceNotFound(503, "Couldn't find NonLinear resource with supported type."),
    /**
     * Codes in the 600 range apply only to companion ads.
     */
    GeneralCompanionAdsError(600, "General CompanionAds error."),
    CompanionAdsDimensionError(601, "Unable to display Companion because creative dimensions do not fit within Companion display area (i.e., no available space)."),
    UnableToDisplayRequiredCompanion(602, "Unable to display required Companion."),
    UnableToFetchCompanionResource(603, "Unable to fetch CompanionAds/Companion resource."),
    CompanionResourceNotFound(604, "Couldn't find Companion resource with supported type."),
    /**
     * Codes in the 900 range are catch-alls for failures outside the other groups, including VPAID
     * and interactive creative errors.
     */
    UndefinedError(900, "Undefined Error."),
    GeneralVpaidError(901, "General VPAID error."),
    InteractiveCreativeFileError(902, "General InteractiveCreativeFile error code.")
}
