/*
 * Logo colour choices, whose value is the string that ProviderImageRequest sends.
 */
package com.valdano.top.auth.model

enum class ProviderImageColor(val value: String) {
    BLACK("black"),
    WHITE("white"),
}
