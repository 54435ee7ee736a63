/*
 * Tells a held key from a tap by counting key downs, of any key code, until the next key up. The
 * second down reports a hold start and each later down reports a repeat. An up after two or more
 * downs reports the end and marks that up invalid, so the caller can skip its normal action. For
 * example, downs 1, 2, 3, 4 then an up give start, repeat, repeat, end.
 */
package com.valdano.cnvideoapp.tv.main

import android.view.KeyEvent

class KeyLongPressHelper(val eventListener: KeyLongPressListener) {

    private var sameKeyDownCount = 0
    var isKeyUpValid = true
        private set

    fun onKeyEvent(keyCode: Int, event: KeyEvent) {
        if (event.action == KeyEvent.ACTION_DOWN) {
            sameKeyDownCount++
            isKeyUpValid = true
            when {
                sameKeyDownCount == 2 -> eventListener.onKeyLongPressStart(keyCode)
                sameKeyDownCount > 2 -> eventListener.onKeyLongPress(keyCode)
            }
        }
        if (event.action == KeyEvent.ACTION_UP) {
            if (sameKeyDownCount > 1) {
                isKeyUpValid = false
                eventListener.onKeyLongPressEnd(keyCode)
            }
            sameKeyDownCount = 0
        }
    }
}
