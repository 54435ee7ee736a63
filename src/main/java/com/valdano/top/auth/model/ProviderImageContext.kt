package com.valdano.top.auth.model

/**
 * Where a provider logo is shown: the picker grid or the co-branding spot.
 */
enum class ProviderImageContext(val value: String) {
    PICKER("picker"),
    COBRANDING("cobranding"),
}
