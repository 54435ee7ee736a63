/*
 * Callbacks for the start, each repeat and the end of a held key.
 */
package com.valdano.cnvideoapp.tv.main

interface KeyLongPressListener {
    fun onKeyLongPressStart(keyCode: Int)
    fun onKeyLongPress(keyCode: Int)
    fun onKeyLongPressEnd(keyCode: Int)
}
