/*
 * Typed get and put by string key, where each getter takes the value to return when the key has no
 * entry, and remove drops one key. LocalStorageSharedPreferences implements it.
 */
package com.valdano.cnvideoapp.data.platform

/**
 * Key-value storage of the user's local data (terms, ids, counters, notification state).
 */
interface LocalStorage {
    fun getString(key: String, defaultValue: String): String
    fun putString(key: String, value: String)
    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getLong(key: String, defaultValue: Long): Long
    fun putLong(key: String, value: Long)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>
    fun putStringSet(key: String, value: Set<String>)
    fun remove(key: String)
}
