/*
 * A library name and its version, printed as "name: version".
 */
package com.valdano.top.auth.utils

data class DependencyVersion(val name: String, val version: String) {
    override fun toString(): String = "$name: $version"
}
