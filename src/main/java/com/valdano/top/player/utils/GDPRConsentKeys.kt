/*
 * Shared-preference keys for consent data: a consent string and an applicability flag for TCF V1
 * and V2.
 */
package com.valdano.top.player.utils

public enum class GDPRConsentKeys(public val value: String) {
    CONSENT_STRING_KEY(value = "IABConsent_ConsentString"),
    SUBJECT_TO_GDPR(value = "IABConsent_SubjectToGDPR"),
    CONSENT_STRING_KEY_V2(value = "IABTCF_TCString"),
    SUBJECT_TO_GDPR_V2(value = "IABTCF_gdprApplies")
}
