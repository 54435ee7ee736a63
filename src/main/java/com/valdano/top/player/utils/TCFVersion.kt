package com.valdano.top.player.utils

/** The IAB consent framework version whose stored consent keys are read (GDPRConfig, GDPRConsentUtils). */
enum class TCFVersion(val value: String) {
    V1("1"),
    V2("2");

    companion object {
        fun findByValue(value: String): TCFVersion? = values().firstOrNull { it.value == value }
    }
}

val TCF_VERSION_DEFAULT = TCFVersion.V2

/** The stored "subject to GDPR" values (IAB: -1 unknown, 0 no, 1 yes). */
enum class SubjectToGDPROptions(val value: String) {
    UNKNOWN("-1"),
    NO("0"),
    YES("1");

    companion object {
        fun findByValue(value: String): SubjectToGDPROptions? = values().firstOrNull { it.value == value }
    }
}
