/*
 * Lists the actions on the legal screen: viewing the terms of use, viewing the privacy policy, and
 * accepting.
 */
package com.valdano.cnvideoapp.tv.startup

enum class LegalAction {
    VIEW_TERMS_OF_USE,
    VIEW_PRIVACY_POLICY,
    LEGAL_ACCEPT
}
