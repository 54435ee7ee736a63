/*
 * Registers view handlers by replacing observers with a new, appended list.
 */
package com.bitmovin.player.core.ads2

interface AdObservable {
    var observers: List<AdViewHandler>
    fun addObserver(observer: AdViewHandler) {
        observers = observers + observer
    }
}
