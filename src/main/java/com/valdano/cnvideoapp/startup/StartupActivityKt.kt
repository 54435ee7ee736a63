/*
 * Declares one string key and four distinct integer constants for retry location values.
 */
package com.valdano.cnvideoapp.startup

const val RETRY_LOCATION_KEY = "retry_location"
const val RETRY_LOCATION_CONFIG_INITIALIZE = 30
const val RETRY_LOCATION_INITIALIZE = 31
const val RETRY_LOCATION_GET_USER = 33
const val RETRY_LOCATION_AUTH_KEY_INITIALIZE = 34
