package com.bitmovin.player.base.internal

/** Something that holds resources until [dispose] is called. */
interface Disposable {
    fun dispose()
}
