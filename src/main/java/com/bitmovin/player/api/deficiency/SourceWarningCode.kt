/*
 * Numbers source warnings 2000 to 2012, which SourceEvent.Warning carries. The numbers overlap
 * SourceErrorCode's: 2004 is DrmRequestFailed here but HttpStatusCode there, so compare the enum
 * constant and not its value.
 */
package com.bitmovin.player.api.deficiency

/** The SourceWarningCode values the player reports. */
enum class SourceWarningCode(override val value: Int) : WarningCode {
    General(2000),
    IncorrectApiUsage(2001),
    DrmGeneral(2002),
    DrmKeyExpired(2003),
    DrmRequestFailed(2004),
    DrmSecurityLevelEnforcementFailed(2005),
    MediaFiltered(2006),
    MetadataParsingFailed(2007),
    SubtitleLoadingFailed(2008),
    SubtitleParsingFailed(2009),
    ThumbnailLoadingFailed(2010),
    ThumbnailParsingFailed(2011),
    UnsupportedCodecOrFormat(2012),
    ;
}
