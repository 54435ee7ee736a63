/*
 * Provides four lazily built kotlinx.serialization Json instances for cast source options, source
 * configs, offline content and plain use. All share the same settings: default values are written,
 * unknown keys are ignored on decoding, and the polymorphic type field is named "jvmType". They
 * differ only in which contextual serializers, and which polymorphic SourceConfig subclass, their
 * serializers module carries. Callers reach them through the inline accessor functions, which
 * return the same instance on every call.
 */
package com.bitmovin.player.core.serialization

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.core.serialization2.CafSourceOptionsSerializer
import com.bitmovin.player.core.serialization2.OfflineContentSerializer
import com.bitmovin.player.core.serialization2.OfflineSourceConfigSerializer
import com.bitmovin.player.core.serialization2.SourceConfigSerializer
import com.bitmovin.player.core.serialization2.SubtitleTrackSerializer
import com.bitmovin.player.core.serialization2.ThumbnailTrackSerializer
import com.bitmovin.player.core.serialization2.VrConfigSerializer
import com.bitmovin.player.core.serialization2.VrViewingWindowConfigSerializer
import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic
import kotlin.reflect.KClass

/**
 * Each accessor returns the cached holder, so the Json is built on the first call and reused after
 * that.
 */
internal inline fun cafJson(): Json = cafJsonHolder

internal inline fun sourceJson(): Json = sourceJsonHolder

internal inline fun offlineJson(): Json = offlineJsonHolder

internal inline fun baseJson(): Json = baseJsonHolder

/**
 * The default lazy mode synchronizes initialization, so concurrent first calls still build only
 * one instance.
 */
private val cafJsonHolder: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            // Registered contextually, so lookups for CafSourceOptions through this module resolve
            // to CafSourceOptionsSerializer.
            contextual(CafSourceOptions::class, CafSourceOptionsSerializer)
        }
        // encodeDefaults writes properties even when they hold their default value,
        // ignoreUnknownKeys lets decoding skip JSON fields with no matching property, and the
        // discriminator names the field that carries the type of a polymorphic value.
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

private val sourceJsonHolder: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            // SubtitleTrack is registered only in this instance, not in the offline one.
            contextual(SubtitleTrack::class, SubtitleTrackSerializer)
            // An OfflineSourceConfig may stand where a SourceConfig is expected
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

private val offlineJsonHolder: Json by lazy {
    Json {
        serializersModule = SerializersModule {
            // Same set as the source instance, plus OfflineContent and minus SubtitleTrack.
            contextual(OfflineContent::class, OfflineContentSerializer)
            contextual(SourceConfig::class, SourceConfigSerializer)
            contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
            contextual(VrConfig::class, VrConfigSerializer)
            contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
            // An OfflineSourceConfig may stand where a SourceConfig is expected
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
            }
        }
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

/**
 * Unlike the others, this holder is internal and has no serializers module, so it carries only the
 * shared settings.
 */
internal val baseJsonHolder: Json by lazy {
    Json {
        encodeDefaults = true
        classDiscriminator = "jvmType"
        ignoreUnknownKeys = true
    }
}

/**
 * Registers a subclass with its serializer as a polymorphic subclass of each of the given base classes.
 *
 * @param serializersModule The serializer module builder to which the registrations are added.
 * @param subClass The subclass to register.
 * @param serializer The serializer used for the subclass.
 * @param baseClasses The base classes under which the subclass is registered.
 */
private fun <Base : Any, T : Base> registerPolymorphic(
    serializersModule: SerializersModuleBuilder,
    subClass: KClass<T>,
    serializer: KSerializer<T>,
    vararg baseClasses: KClass<Base>
) {
    // Each base class gets its own polymorphic block, so the same subclass serializer is
    // registered once per base.
    baseClasses.forEach { baseClass ->
        serializersModule.polymorphic(baseClass) {
            subclass(subClass, serializer)
        }
    }
}
