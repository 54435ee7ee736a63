/*
 * A hand-written kotlinx serializer that maps StyleConfig's six properties to short element names.
 * Decoding starts from hard-coded defaults and overwrites only the elements that are present. It
 * reads them in fixed order when the format decodes sequentially, and by index otherwise. Encoding
 * checks each property against the same default literals and writes it only if it differs or if
 * the format asks for defaults. The defaults in both methods, and the element order in the
 * descriptor, must therefore stay in step.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.createSimpleEnumSerializer

internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    override fun deserialize(decoder: Decoder): StyleConfig {
        // Elements missing from the input keep these defaults
        var isUiEnabled = true
        // The same literal is checked in serialize. If only one copy changes, a value equal to the
        // old default is omitted on write and then read back as the new default.
        var playerUiCss = "file:///android_asset/bitmovinplayer-ui.css"
        var supplementalPlayerUiCss: String? = null
        var playerUiJs = "file:///android_asset/bitmovinplayer-ui.js"
        var isHideFirstFrame = false
        var scalingMode = ScalingMode.Fit

        decoder.decodeStructure(descriptor) {
            // Formats that decode sequentially supply every element in descriptor order, so each
            // index is read once without calling decodeElementIndex.
            if (decodeSequentially()) {
                isUiEnabled = decodeBooleanElement(descriptor, 0)
                playerUiCss = decodeStringElement(descriptor, 1)
                // Element 2 is nullable, so it goes through the nullable decoder with an explicit
                // String serializer rather than decodeStringElement.
                supplementalPlayerUiCss = decodeNullableSerializableElement(descriptor, 2,
                    String.serializer())

                playerUiJs = decodeStringElement(descriptor, 3)
                isHideFirstFrame = decodeBooleanElement(descriptor, 4)
                // The enum serializer is rebuilt on every call from the enum's serial name and its
                // values array.
                scalingMode = decodeSerializableElement(descriptor, 5, createSimpleEnumSerializer(
                    "com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()
                ))
            } else {
                // Elements may arrive in any order and any of them may be absent. Absent elements
                // keep their defaults, and a repeated index overwrites the earlier value.
                loop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> isUiEnabled = decodeBooleanElement(descriptor, 0)
                        1 -> playerUiCss = decodeStringElement(descriptor, 1)
                        // The current value is passed as the previous value, which the decoder may
                        // use when it merges.
                        2 -> supplementalPlayerUiCss = decodeNullableSerializableElement(descriptor, 2, String.serializer(), supplementalPlayerUiCss)
                        3 -> playerUiJs = decodeStringElement(descriptor, 3)
                        4 -> isHideFirstFrame = decodeBooleanElement(descriptor, 4)
                        5 -> scalingMode = decodeSerializableElement(descriptor, 5, createSimpleEnumSerializer(
                            "com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()
                        ))
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        return StyleConfig(isUiEnabled, playerUiCss, supplementalPlayerUiCss, playerUiJs, isHideFirstFrame, scalingMode)
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) = encoder.encodeStructure(descriptor) {
        with(value) {
            // Example: with default encoding off, isUiEnabled=true writes nothing for ux, while
            // false is always written.
            if (shouldEncodeElementDefault(descriptor, 0) || !isUiEnabled) {
                encodeBooleanElement(descriptor, 0, isUiEnabled)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || playerUiCss != "file:///android_asset/bitmovinplayer-ui.css") {
                encodeStringElement(descriptor, 1, playerUiCss)
            }
            // Null is this element's default, so a null supplemental CSS appears in the output
            // only when defaults are encoded, and then as an explicit null.
            if (shouldEncodeElementDefault(descriptor, 2) || supplementalPlayerUiCss != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), supplementalPlayerUiCss)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || playerUiJs != "file:///android_asset/bitmovinplayer-ui.js") {
                encodeStringElement(descriptor, 3, playerUiJs)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || isHideFirstFrame) {
                encodeBooleanElement(descriptor, 4, isHideFirstFrame)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || scalingMode != ScalingMode.Fit) {
                encodeSerializableElement(descriptor, 5, createSimpleEnumSerializer(
                    "com.bitmovin.player.api.ui.ScalingMode", ScalingMode.values()
                ), scalingMode)
            }
        }
    }

    /**
     * Element indices follow declaration order, from ux=0 to scalingMode=5, and both methods refer
     * to elements by these numbers. Every element is optional, so a missing key never fails
     * decoding.
     */
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.ui.StyleConfig") {
        element<Boolean>("ux", isOptional = true)
        element<String>("css", isOptional = true)
        element<String?>("supplemental_css", isOptional = true)
        element<String>("js", isOptional = true)
        element<Boolean>("hideFirstFrame", isOptional = true)
        element<ScalingMode>("scalingMode", isOptional = true)
    }
}
