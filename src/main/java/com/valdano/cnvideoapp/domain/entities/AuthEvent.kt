/*
 * Defines the closed set of authentication events, some carrying an AuthInfo or Provider, plus
 * auth fields in the companion shared across the process.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.auth.Provider

sealed class AuthEvent {
    object WebViewCompleted: AuthEvent()
    data class SelectedProvider(val p: Provider): AuthEvent()
    data class SetToken(val info: AuthInfo): AuthEvent()
    data class RequestorComplete(val success: Boolean): AuthEvent()
    data class AuthenticationStatus(val info: AuthInfo): AuthEvent()

    enum class ResultEventType{
        PROVIDER_LIST,
        NAVIAGTE_TO_URL,
    }
    /**
     * Fields not passed keep their defaults, so a PROVIDER_LIST event can have an empty url and a
     * URL event an empty providerList.
     */
    data class ResultEvent(val type: ResultEventType,
                           val url: String = "",
                           val providerList:  List<Provider> = listOf()): AuthEvent()
    /**
     * These fields are single and mutable, shared by every caller rather than held per event.
     */
    companion object {
        var isAuthenticated: Boolean = false
        var mvpdProvider: String = ""
        var adobeHashId: String = ""
    }
}
