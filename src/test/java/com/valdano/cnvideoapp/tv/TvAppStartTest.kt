package com.valdano.cnvideoapp.tv

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.tv.startup.LegalDialogFragment
import com.valdano.cnvideoapp.tv.startup.StartupActivity
import com.valdano.cnvideoapp.tv.startup.StartupFragment
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvAppStartTest {
    /**
     * The TV manifest's leanback launcher starts the startup chain (config, user, initialise, update
     * check) against the content and sign-in stand-ins; a first run, whose terms are not accepted,
     * reaches the terms step.
     */
    @Test
    fun launcherRunsStartupToTheTermsStep() {
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a3c9e1f0b7d2468")
        // the screens take the library's default view-model factory: let it see this test's application
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").start(8099)
        try {
            val launcher = TvAppStart.launcherClassName()
            assertEquals(StartupActivity::class.java.name, launcher)
            val intent = Intent(Intent.ACTION_MAIN).setClassName(app, launcher)
            val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get() as FragmentActivity
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rootLayout) is StartupFragment)
            val end = System.currentTimeMillis() + 20_000
            while (activity.supportFragmentManager.findFragmentById(R.id.rootLayout) !is LegalDialogFragment && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rootLayout) is LegalDialogFragment)
        } finally {
            server.stop()
            signIn.stop()
        }
    }
}
