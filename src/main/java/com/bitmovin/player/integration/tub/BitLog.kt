/*
 * A singleton logger that forwards messages to Android Log under its own simple class name,
 * prefixed with the caller's class, method and line. Every level method does nothing until
 * isEnabled is set to true, and each one builds its prefix from a fresh stack trace.
 */
package com.bitmovin.player.integration.tub

import android.util.Log

object BitLog {

    private val TAG = BitLog::class.java.simpleName

    var isEnabled = false

    private fun getStackTraceInfo(): String {
        var reference = ""
        val stack = Exception().stackTrace

        if (stack.size > 2) {
            var className = stack[2].className
            className = className.substring(className.lastIndexOf(".") + 1).trim { it <= ' ' }
            if (className.contains("$")) {
                className = className.substring(0, className.indexOf("$"))
            }
            reference = "[$className:${stack[2].methodName}:${stack[2].lineNumber}]"
        }
        return reference
    }

    fun wtf(message: String) {
        if (isEnabled) {
            Log.wtf(TAG, "${getStackTraceInfo()} -> $message")
        }
    }

    fun e(message: String) {
        if (isEnabled) {
            Log.e(TAG, "${getStackTraceInfo()} -> $message")
        }
    }

    fun v(message: String) {
        if (isEnabled) {
            Log.v(TAG, "${getStackTraceInfo()} -> $message")
        }
    }

    fun d(message: String) {
        if (isEnabled) {
            Log.d(TAG, "${getStackTraceInfo()} -> $message")
        }
    }

    fun i(message: String) {
        if (isEnabled) {
            Log.i(TAG, "${getStackTraceInfo()} -> $message")
        }
    }
}
