/*
 * Converts Yospace ad verification entries into Open Measurement verification script resources,
 * one per entry in list order; the JVM class name is pinned to XMLNodeExtKt.
 */
@file:JvmName("XMLNodeExtKt")

package com.bitmovin.player.integration.openmeasurement.utils

import com.bitmovin.player.integration.util.BitLog
import com.bitmovin.player.integration.yospace.YospaceAdVerification
import com.iab.omid.library.warnermedia.adsession.VerificationScriptResource
import java.net.URL

/**
 * Creates a Verification Script resource based on
 * given YospaceAdVerification params
 */
fun YospaceAdVerification.parseVerificationScript(): VerificationScriptResource {
    // When parameters are present, the parameterized factory is tried first; if it returns null,
    // control falls through to the parameterless resource below.
    this.parameters?.let {
        BitLog.d("Vendor key: $vendorKey")
        VerificationScriptResource.createVerificationScriptResourceWithParameters(
            vendorKey,
            URL(jsResourceUrl),
            it
        )?.let { verificationScript ->
            return verificationScript
        }
    }

    return VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL(jsResourceUrl))
}

fun List<YospaceAdVerification>.parseVerificationScripts(): List<VerificationScriptResource> {
    return map { it.parseVerificationScript() }.toList()
}
