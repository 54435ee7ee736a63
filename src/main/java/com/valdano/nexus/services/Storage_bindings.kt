package com.valdano.nexus.services

import android.content.Context
import android.content.SharedPreferences

import com.valdano.nexus.BlockBridge
import com.valdano.nexus.Serializer
import com.valdano.nexus.util.LogLevel
import com.valdano.nexus.util.log

import kotlin.reflect.full.starProjectedType
import kotlin.reflect.typeOf

/**
 * Set only by bindNexusStorageServices; formatForStorage and recoverFromStorage throw if called
 * before binding.
 */
private lateinit var storageSerializer: Serializer

/**
 * Registers the storage services on the bridge.
 *
 * @param bridge: The bridge the services are registered on.
 * @param asyncLocalStorage: The storage the services read from and write to.
 * @param serializer: A serializer converting class instances into strings we
 *   can store into localStorage
 *
 * @return: [asyncLocalStorage]
 */
fun bindNexusStorageServices(
    bridge: BlockBridge,
    asyncLocalStorage: AsyncLocalStorage,
    serializer: Serializer,
): AsyncLocalStorage {
    // Must be assigned before registering, since every handler below goes through formatForStorage
    // or recoverFromStorage.
    storageSerializer = serializer

    bridge.registerService("storage\$get") { args, success, error ->
        asyncLocalStorage.get((args as List<String>)[0])
            .then { success(it.recoverFromStorage()) }
            .catch_ { error(errorMessage(it)) }
    }

    bridge.registerService("storage\$set") { args, success, error ->
        try {
            val list = args as List<*>
            asyncLocalStorage.set(list[0] as String, list[1].formatForStorage())
                .then { success(it.recoverFromStorage()) }
                .catch_ { error(errorMessage(it)) }
        } catch (e: Exception) {
            // Only synchronous failures such as bad argument casts land here; failures of the
            // returned promise go to error.
            throw RuntimeException("storage.set failed", e)
        }
    }

    bridge.registerService("storage\$getAll") { args, success, error ->
        val keys = (args as List<*>)[0] as List<String>
        asyncLocalStorage.getAll(*keys.toTypedArray())
            .then { success(transformOutputMap(it)) }
            .catch_ { error(errorMessage(it)) }
    }

    bridge.registerService("storage\$setAll") { args, success, error ->
        val keyVals = (args as List<*>)[0] as Map<String, *>
        asyncLocalStorage.setAll(transformInputMap(keyVals))
            .then { success(transformOutputMap(it)) }
            .catch_ { error(errorMessage(it)) }
    }

    // A listener has no callbacks, so the caller never sees the result or a failure.
    bridge.listen("storage\$setAndForget") { args ->
        val list = args as List<*>
        asyncLocalStorage.set(list[0] as String, list[1].formatForStorage())
    }

    bridge.registerService("storage\$clear") { _, success, _ ->
        asyncLocalStorage.clear("")
        success(null)
    }

    return asyncLocalStorage
}

/**
 * Converts the values of a map into the strings written to localStorage.
 */
private fun transformInputMap(
    input: Map<String, *>
): Map<String, String?> = input.mapValues { it.value.formatForStorage() }

/**
 * Converts the values of a map read from localStorage back into values.
 */
private fun transformOutputMap(
    results: Map<String, String>
): Map<String, Any?> = results.mapValues { (_, value) ->
    value?.let { it.recoverFromStorage() }
}


/**
 * Serializes a value into the string written to localStorage.
 */
internal fun Any?.formatForStorage(): String? {
    // Null is stored as null and never reaches the serializer.
    if (this == null) return null

    // Uses the runtime class, star-projected, so type arguments are lost: a List<String> is
    // serialized as List<*>.
    val text = storageSerializer.serialize(this, this::class.starProjectedType)

    text.log(LogLevel.Verbose) { "Converted ${this@formatForStorage} into $text" }
    return text
}

/**
 * Deserializes a string read from localStorage back into a value.
 */
internal fun String?.recoverFromStorage(): Any? {
    if (this == null) return null

    // Reads back as Any, so the result's type depends only on the stored text.
    val text = storageSerializer.deserialize(this, typeOf<Any>())

    text.log(LogLevel.Verbose) { "Converted ${this@recoverFromStorage} into $text" }
    return text
}

internal fun getStoragePrefs(context: Context): SharedPreferences {
    return context.getSharedPreferences("__NEXUS__AsyncLocalStorage", Context.MODE_PRIVATE)
}

private fun errorMessage(throwable: Throwable) =
    throwable.message ?: "An error happened in localStorage.  Check your argument types."
