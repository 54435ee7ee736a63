/*
 * Holds this library's version constants and renders them, with the AccessEnabler version, as a
 * multi-line string.
 */
package com.valdano.top.auth.utils

import com.adobe.adobepass.accessenabler.api.AccessEnabler

public object AuthVersion {
  const val libVersion: String = "2.21.0-10"
  const val buildTime: String = ""
  const val buildTimeISO: String = ""
  const val commitSHA: String = ""
  const val nexusVersion: String = "2.5.3"
  /**
   * AccessEnabler.getVersion() runs once, when the object is first initialized.
   */
  val dependencyVersions: Array<DependencyVersion> =
    arrayOf(
      DependencyVersion(name = "AccessEnabler", version = AccessEnabler.getVersion())
    )

  override fun toString(): String {
    // trimIndent strips the shared indentation and the blank first and last lines.
    return """
            $libVersion
            BuildTime: $buildTime
            CommitSHA: $commitSHA
            Dependency Versions: ${dependencyVersions.contentToString()}
        """.trimIndent()
  }
}
