/*
 * Round-trips a fully set PlayerConfig through the Json built by JsonConfigurator. The config is
 * encoded to a JsonObject, two values are checked in the raw tree, and the object is decoded back
 * and compared with the original. Polymorphic members such as the bandwidth meter type carry a
 * "jvmType" entry holding the subclass's qualified name.
 */
package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/** A player config through the SDK's full Json (JsonConfigurator's module: config, event and metadata serializers) and back. */
class PlayerConfigJsonTest {
    /**
     * JsonConfigurator is passed as the builder lambda, so this instance gets the SDK's settings
     * and serializers module; a default Json would not know the config serializers.
     */
    private val json = Json(builderAction = JsonConfigurator)

    @Test
    fun playerConfigGoesToJsonAndBackEqual() {
        // Each nested config gets a non-default value, so a field lost on either side fails the
        // final equality instead of passing on defaults.
        val config = PlayerConfig(
            key = "test-key",
            playbackConfig = PlaybackConfig(isAutoplayEnabled = true, isMuted = true),
            licensingConfig = LicensingConfig(delay = 500),
            tweaksConfig = TweaksConfig(
                timeChangedInterval = 0.5,
                devicesThatRequireSurfaceWorkaround = listOf(DeviceDescription.ModelName("TV-1")),
                bandwidthMeterType = BandwidthMeterType.Experimental(slidingPercentile = 0.9),
                loadErrorFallbackConfig = LoadErrorFallbackConfig.HttpStatusCode(listOf(404, 503)),
            ),
            liveConfig = LiveConfig(
                lowLatencyConfig = LowLatencyConfig(targetLatency = 3.0),
                synchronization = listOf(SynchronizationConfigEntry("http://127.0.0.1:18089/time", LiveSynchronizationMethod.HttpHead)),
                liveEdgeOffset = 8.0,
            ),
        )

        // Encoding to a JsonElement instead of a string lets the test read keys directly and drop
        // keys before decoding.
        val encoded = json.encodeToJsonElement(config).jsonObject

        assertEquals("test-key", encoded["key"]!!.jsonPrimitive.content)
        // The tweaks config is written under "tweaks", and the discriminator is the full class
        // name, so moving or renaming Experimental changes the JSON.
        assertEquals(
            "com.bitmovin.player.api.BandwidthMeterType.Experimental",
            encoded["tweaks"]!!.jsonObject["bandwidthMeterType"]!!.jsonObject["jvmType"]!!.jsonPrimitive.content,
        )
        // The advertising and remote control configs are written only (their serializers do not read them back).
        assertEquals(config, json.decodeFromJsonElement<PlayerConfig>(JsonObject(encoded - "advertising" - "remotecontrol")))
    }
}
