package com.valdano.top.auth.model

/**
 * Represents a prescribed set of metadata keys.
 */
enum class MetadataKey(val value: String) {
    /** Metadata key for the user ID */
    USER_ID("userID"),

    /** Metadata key for the zip code */
    ZIP("zip"),

    /** Metadata key for the maximum rating */
    MAX_RATING("maxRating"),

    /** Metadata key for the household ID */
    HOUSEHOLD_ID("householdID"),

    /** Metadata key for the channel ID */
    CHANNEL_ID("channelID"),

    /** Metadata key for the head of household flag */
    HEAD_OF_HOUSEHOLD("is_hoh"),

    /** Metadata key for the type ID */
    TYPE_ID("typeID"),

    /** Metadata key for the primary OID */
    PRIMARY_OID("primaryOID"),

    /** Metadata key for the language */
    LANGUAGE("language"),

    /** Metadata key for the upstream user ID */
    UPSTREAM_USER_ID("upstreamUserID"),

    /** Metadata key for the HBA status */
    HBA_STATUS("hba_status"),

    /** Metadata key for the on-network metadata */
    ON_NET("onNet"),

    /** Metadata key for the in home metadata */
    IN_HOME("inHome"),

    /** Metadata key for the allow mirroring setting */
    ALLOW_MIRRORING("allowMirroring"),

    /** Metadata key for the device ID */
    DEVICE_ID("DEVICE_ID"),

    /** Metadata key for the authentication time-to-live */
    AUTHENTICATED_TTL("AUTHENTICATED_TTL"),

    /** Metadata key for the authorization time-to-live */
    AUTHORIZED_TTL("AUTHORIZED_TTL");
}
