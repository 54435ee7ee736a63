package com.valdano.cnvideoapp.tv

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.valdano.cnvideoapp.tv.startup.StartupActivity
import com.valdano.cnvideoapp.tv.startup.StartupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvAppStartTest {
    /** The TV manifest's leanback launcher starts and shows the first step of the startup chain. */
    @Test
    fun launcherReachesStartupFirstStep() {
        val launcher = TvAppStart.launcherClassName()
        assertEquals(StartupActivity::class.java.name, launcher)
        val intent = Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), launcher)
        val activity = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get() as FragmentActivity
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.rootLayout) is StartupFragment)
    }
}
