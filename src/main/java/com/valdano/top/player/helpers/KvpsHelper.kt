/*
 * Picks the metadata entries whose keys start with "tcf." and stores them in the app's default
 * SharedPreferences with that prefix removed. processTCFKvps filters the entries, then
 * storeTCDFKvpsInSharedPreferences writes each one by type: strings as strings, whole doubles as
 * ints, other doubles as floats, and any other value removes the key. All writes go through one
 * editor that is committed asynchronously with apply().
 */
package com.valdano.top.player.helpers

import android.app.Application
import androidx.preference.PreferenceManager

class KvpsHelper {
    enum class SharedPreferencesDataType(val type: String){
        INTEGER("Integer"),
        DECIMAL("Decimal"),
        STRING("String"),
        NULL("null")
    }
    companion object {
        const val gdprKvpsPrefix = "tcf."

        private fun getDataType(value: Any?): SharedPreferencesDataType {
            return when {
                value is String -> SharedPreferencesDataType.STRING
                // Only Double counts as numeric, so an Int or Long value falls to NULL and removes
                // its key. For example, 3.0 becomes INTEGER and 2.5 becomes DECIMAL.
                value is Double -> if (isInt(value.toFloat())) SharedPreferencesDataType.INTEGER else SharedPreferencesDataType.DECIMAL
                else -> SharedPreferencesDataType.NULL
            }
        }

        private fun isInt(number: Float): Boolean {
            return number % 1 == 0f
        }

        private fun getGDPRkey(userKey: String): String {
            return userKey.removePrefix(gdprKvpsPrefix)
        }

        private fun storeTCDFKvpsInSharedPreferences(gdprKvps: Map<String, Any?>, application: Application) {
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
            with(sharedPref.edit()) {
                gdprKvps.forEach { (key,value) ->
                    when (getDataType(value)) {
                        SharedPreferencesDataType.STRING -> putString(getGDPRkey(key), value as String)
                        // toInt drops any fraction, so 7.0 is stored as 7.
                        SharedPreferencesDataType.INTEGER -> putInt(getGDPRkey(key), (value as Double).toInt())
                        SharedPreferencesDataType.DECIMAL -> putFloat(getGDPRkey(key), (value as Double).toFloat())
                        SharedPreferencesDataType.NULL -> remove(getGDPRkey(key))
                    }
                }
                apply()
            }
        }

        fun processTCFKvps(metadata: Map<String, Any?>, application: Application?) {
            val gdprKvps = mutableMapOf<String, Any?>()
            metadata.forEach { (key, value) ->
                if (key.startsWith(gdprKvpsPrefix)) {
                    gdprKvps[key] = value
                }
            }
            // Nothing is written when no key matches or no Application is given.
            if (gdprKvps.isNotEmpty() && application != null) { storeTCDFKvpsInSharedPreferences(
                gdprKvps,
                application
            ) }
        }
    }
}
