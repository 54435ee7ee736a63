// Stands in for kodein-android 4.1.0's KodeinFragmentActivity in the androidx form that the TV app's
// Gradle build made of it with Jetifier: the served archive extends android.support.v4's FragmentActivity.
// The activity's Kodein extends the application's and binds the activity itself, as the original does.
package com.github.salomonbrys.kodein.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance

abstract class KodeinFragmentActivity : FragmentActivity(), KodeinInjected {
    final override val injector = KodeinInjector()

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this
        injector.inject(Kodein {
            extend(appKodein(), allowOverride = true)
            bind<KodeinInjected>() with instance(activity)
            bind<Context>() with instance(activity)
            bind<Activity>() with instance(activity)
            bind<FragmentActivity>() with instance(activity)
        })
        super.onCreate(savedInstanceState)
    }
}
