/*
 * Each call goes to the SharedPreferences bound in Kodein under the tag "cn_user", looked up on
 * first use. Writes use apply(), which updates the in-memory values at once and saves to disk in
 * the background, so a read straight after a write sees the new value.
 */
package com.valdano.cnvideoapp.data.platform

import android.content.SharedPreferences
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * [LocalStorage] over the "cn_user" shared preferences.
 */
class LocalStorageSharedPreferences(override val di: DI) : LocalStorage, DIAware {

    private val preferences: SharedPreferences by instance("cn_user")

    /**
     * The platform's getString is nullable; the elvis keeps this method's non-null result when it
     * returns null.
     */
    override fun getString(key: String, defaultValue: String): String = preferences.getString(key, defaultValue) ?: defaultValue

    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        preferences.getStringSet(key, defaultValue)?.toSet() ?: defaultValue

    override fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
