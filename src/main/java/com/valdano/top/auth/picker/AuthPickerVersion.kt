/*
 * Holds build metadata for the picker library and formats it, together with the Auth block's
 * version, into the multi-line text that AuthPickerCoordinator.version() returns.
 */
package com.valdano.top.auth.picker

import com.valdano.top.auth.blocks.AuthBlock
import com.valdano.top.auth.utils.DependencyVersion

object AuthPickerVersion {
    val libVersion = "2.21.0-10"
    const val buildTime = ""
    const val buildTimeISO = ""
    const val commitSHA = ""

    internal val depVersions = arrayOf(DependencyVersion("Auth", AuthBlock.version()))

    override fun toString(): String {
        return """
            $libVersion
            BuildTime: $buildTime
            CommitSHA: $commitSHA
            Dependency Versions: ${depVersions.contentToString()}
        """.trimIndent()
    }
}
