package com.valdano.top.player.config

import org.junit.Assert.assertEquals
import org.junit.Test

/** The GDPR section of the player's features config goes to a map and back. */
class GDPRConfigTest {

    @Test
    fun consentDataOverridesComeBackFromTheMap() {
        val config = GDPRConfig(true, consentDataOverrides = GDPRConsentDataOverridesConfig("consent", "1"))
        assertEquals(config.consentDataOverrides, GDPRConfig.fromMap(config.toMap())!!.consentDataOverrides)
    }
}
