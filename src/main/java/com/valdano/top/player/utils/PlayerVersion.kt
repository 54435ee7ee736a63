package com.valdano.top.player.utils

/** The player block's version, of the same release as the sibling Auth block (AuthVersion). */
object PlayerVersion {
    const val libVersion: String = "2.21.0-10"
    const val nexusVersion: String = "2.5.3"

    override fun toString(): String = libVersion
}
