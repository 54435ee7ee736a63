/*
 * Numbers source errors 2000 to 2010. The same numbers mean other things in SourceWarningCode:
 * 2002 is ConnectionFailed here but DrmGeneral there.
 */
package com.bitmovin.player.api.deficiency

/** The SourceErrorCode values the player reports. */
enum class SourceErrorCode(override val value: Int) : ErrorCode {
    General(2000),
    ClearTextConnection(2001),
    ConnectionFailed(2002),
    ConnectionTimeout(2003),
    HttpStatusCode(2004),
    Io(2005),
    DrmGeneral(2006),
    DrmConfigurationFailed(2007),
    DrmKeyExpired(2008),
    DrmRequestFailed(2009),
    DrmUnsupported(2010),
    ;
}
