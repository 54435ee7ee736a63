package com.valdano.top.auth.picker

import android.content.Intent
import android.os.Build
import java.io.Serializable

/**
 * Returns null when the key is absent. Below API 33 the cast is unchecked, so a wrong type fails
 * only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> getSerializableExtra(intent: Intent, key: String, clazz: Class<T>): T? {
    // Use the typed variant on API 33+, the deprecated untyped one below it.
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getSerializableExtra(key, clazz)
    } else {
        intent.getSerializableExtra(key) as T?
    }
}
