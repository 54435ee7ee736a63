/*
 * Whether a binding stays for every dispatch or only the next.
 */
package com.valdano.top.std.events

enum class BindingType {
    Listen,
    Once,
}
