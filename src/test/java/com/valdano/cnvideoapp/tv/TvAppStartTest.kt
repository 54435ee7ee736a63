package com.valdano.cnvideoapp.tv

import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.tv.startup.StartupActivity
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvAppStartTest {
    /**
     * The TV manifest's leanback launcher starts the startup chain (config, user, initialise, update
     * check) against the content and sign-in stand-ins; a first run, whose terms are not accepted,
     * reaches the terms step, which shows its words. Accepting them loads the edit-mix list, shows
     * the billboard (no ad: the chain goes on), reads the visit info (first start: the show
     * selector), and "start watching" opens MainActivity and finishes the start; MainActivity's
     * initialisation loader then goes.
     */
    @Test
    fun launcherRunsStartupThroughTheTermsToMain() {
        assertEquals(StartupActivity::class.java.name, TvAppStart.launcherClassName())
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").start(8099)
        try {
            val startup = tvStartToTerms()
            // the terms step shows its words: its title and text, the two links and the accept button
            for (id in listOf(R.id.title, R.id.mainText, R.id.termsOfuse, R.id.privacyPolicy, R.id.acceptBtn))
                assertTrue(startup.findViewById<android.widget.TextView>(id).text.isNotBlank())
            val main = tvTermsToMain(startup)
            // with the config loaded MainActivity stays (without it, it goes back to the start)
            assertFalse(main.get().isFinishing)
            // the start's header and show loads end the initialisation: its loader goes
            assertTrue(tvIdleUntil(20) { main.get().findViewById<android.view.View>(R.id.initializeLoader).visibility == android.view.View.GONE })
        } finally {
            server.stop()
            signIn.stop()
        }
    }
}
