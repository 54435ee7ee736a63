/*
 * Keys for condition groups, each carrying a lowercase string value.
 */
package com.bitmovin.player.integration.tub.reporting

enum class Category(val value: String) {
    Network("network"),
}
