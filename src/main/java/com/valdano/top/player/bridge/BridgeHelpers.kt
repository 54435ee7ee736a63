/*
 * Sends command objects over a BlockBridge and converts loosely typed bridge values to Double, Int
 * or a serializable wrapper.
 */
package com.valdano.top.player.bridge

import android.util.Log
import com.valdano.nexus.BlockBridge
import kotlin.reflect.typeOf

fun BlockBridge.call(command: BridgeCommand) {

    this.send("callMethod", typeOf<Map<String, Any?>>(), mapOf(
        "method" to command.method,
        "argMap" to command.argMap
    ))

}

/**
 * Positive and negative infinity become plus or minus Double.MAX_VALUE, and the NaN branch yields
 * the string "NaN"; any other value comes back unchanged.
 */
fun guardInfinity(number: Number?): Any? {
    var _number: Any? = number

    if (_number == Double.POSITIVE_INFINITY) {
        _number = Double.MAX_VALUE
    } else if (_number == Double.NEGATIVE_INFINITY) {
        _number = -Double.MAX_VALUE
    } else if (_number == Double.NaN) {
        _number = "NaN"
    }

    return _number
}

fun unwrapDouble(data: Any?): Double? {
    // Strings match infinity and -infinity ignoring case; any other string, e.g. "1.5", and any
    // non-number type give NaN, while null stays null.
    return when (data) {
        is Double -> data
        is Number -> data.toDouble()
        is String -> {
            when (data.lowercase()) {
                "-infinity" -> Double.NEGATIVE_INFINITY
                "infinity" -> Double.POSITIVE_INFINITY
                else -> Double.NaN
            }
        }
        null -> null
        else -> Double.NaN
    }
}

/**
 * Reads the data entry; the reified cast throws ClassCastException when that value is of another
 * type.
 */
inline fun <reified T> unwrapIDizable(container: Map<*, *>?): T? = container?.get("data") as T?

fun unwrapInt(data: Any?): Int? {
    // Other numbers are truncated by toInt, so 2.9 gives 2.
    return when (data) {
        is Int -> data
        is Number -> data.toInt()
        is String -> {
            // Any other string goes to toIntOrNull, which gives null for non-numeric
            // text such as "NaN".
            when (data.lowercase()) {
                "infinity" -> Int.MAX_VALUE
                "-infinity" -> Int.MIN_VALUE
                else -> data.toIntOrNull()
            }
        }
        null -> null
        else -> null
    }
}

fun wrapIDizable(data: Any?) = data?.let { IDizableContainer(it) }

fun BlockBridge.call(command: PlayerCommand) {
    Log.d("command: PlayerCommand", "$command")
    this.call(command.toBridgeCommand())
}

fun BlockBridge.call(command: VideoEngineCommand) {
    // Video engine commands go out under videoEngine::callMethod, not the callMethod used by the
    // other overloads.
    val command = command.toBridgeCommand()
    Log.d("videoEngine::callMethod", mapOf(
        "method" to command.method,
        "argMap" to command.argMap
    ).toString())
    this.send("videoEngine::callMethod", typeOf<Map<String, Any?>>(), mapOf(
        "method" to command.method,
        "argMap" to command.argMap
    ))
}

/**
 * JvmName keeps this extension from clashing on the JVM with the top-level function that takes the
 * same parameter type.
 */
@JvmName("guardInfinityOf")
fun Number?.guardInfinity(): Any? = guardInfinity(this)

@JvmName("unwrapDoubleOf")
fun Any?.unwrapDouble(): Double? = unwrapDouble(this)
