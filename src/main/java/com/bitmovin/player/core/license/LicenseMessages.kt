/*
 * Defines the JSON messages exchanged with the licence server and the check that reads a
 * response's verdict. Each message's serializer() returns a hand-written KSerializer that builds
 * or reads a JsonObject directly instead of going field by field through the descriptor. A request
 * always writes all three fields and reads missing ones back as empty strings. A response writes
 * only its non-null fields and reads missing ones back as null.
 */
package com.bitmovin.player.core.license

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** What the player sends to the licence server. */
internal data class LicenseRequest(
    val packageName: String,
    val licenseKey: String,
    val playerVersion: String,
) {
    /**
     * Returns the hand-written serializer, so a call such as
     * Json.encodeToString(LicenseRequest.serializer(), request) goes through
     * LicenseRequestSerializer.
     */
    companion object {
        fun serializer(): KSerializer<LicenseRequest> = LicenseRequestSerializer
    }
}

/** The licence server's answer: its verdict ([status]), a [message] and the analytics licence. */
internal data class LicenseResponse(
    val status: String?,
    val message: String?,
    val analyticsLicense: String?,
) {
    companion object {
        fun serializer(): KSerializer<LicenseResponse> = LicenseResponseSerializer
    }
}

/** A response grants the licence only when the server's verdict says so. */
internal object LicenseVerifier {
    /**
     * The comparison is exact and case-sensitive, so "Granted", an empty string or an absent
     * status (null) all give false.
     */
    fun verify(licenseResponse: LicenseResponse): Boolean = licenseResponse.status == "granted"
}

private object LicenseRequestSerializer : KSerializer<LicenseRequest> {
    /**
     * The descriptor names the three elements, but serialize and deserialize bypass it by writing
     * and reading whole JsonElements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LicenseRequest") {
        element<String>("packageName")
        element<String>("licenseKey")
        element<String>("playerVersion")
    }

    /**
     * The cast means this serializer works only with a Json format; any other encoder fails with
     * ClassCastException before anything is written.
     */
    override fun serialize(encoder: Encoder, value: LicenseRequest) = (encoder as JsonEncoder).encodeJsonElement(
        JsonObject(
            mapOf(
                "packageName" to JsonPrimitive(value.packageName),
                "licenseKey" to JsonPrimitive(value.licenseKey),
                "playerVersion" to JsonPrimitive(value.playerVersion),
            ),
        ),
    )

    override fun deserialize(decoder: Decoder): LicenseRequest {
        val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // A missing key or a JSON null gives "", so {"packageName":null} decodes to packageName
        // "". A field holding an object or array makes jsonPrimitive throw, and a non-object root
        // makes jsonObject throw.
        fun field(name: String) = json[name]?.jsonPrimitive?.contentOrNull.orEmpty()
        return LicenseRequest(field("packageName"), field("licenseKey"), field("playerVersion"))
    }
}

private object LicenseResponseSerializer : KSerializer<LicenseResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LicenseResponse") {
        element<String?>("status")
        element<String?>("message")
        element<String?>("analyticsLicense")
    }

    /**
     * listOfNotNull drops null fields instead of writing JSON nulls, so LicenseResponse("granted",
     * null, null) encodes as {"status":"granted"}.
     */
    override fun serialize(encoder: Encoder, value: LicenseResponse) = (encoder as JsonEncoder).encodeJsonElement(
        JsonObject(
            listOfNotNull(
                value.status?.let { "status" to JsonPrimitive(it) },
                value.message?.let { "message" to JsonPrimitive(it) },
                value.analyticsLicense?.let { "analyticsLicense" to JsonPrimitive(it) },
            ).toMap(),
        ),
    )

    override fun deserialize(decoder: Decoder): LicenseResponse {
        val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
        // Unlike the request, absent or null fields stay null here. A numeric value such as 1 is
        // read as the string "1", since a primitive's content is its text.
        fun field(name: String) = json[name]?.jsonPrimitive?.contentOrNull
        return LicenseResponse(field("status"), field("message"), field("analyticsLicense"))
    }
}
