package com.valdano.top.freeview.utils

/** The free-preview block's version, of the same release as its sibling blocks (AuthVersion, PlayerVersion). */
object FreeViewVersion {
    const val libVersion: String = "2.21.0-10"
}
