// Stands in for kodein-android 4.1.0's KodeinSupportFragment in the androidx form that the TV app's
// Gradle build made of it with Jetifier: the served archive extends android.support.v4's Fragment.
// The fragment's Kodein extends its host's (parent fragment or activity) when that is injected, else
// the application's, and binds the fragment itself, as the original does.
package com.github.salomonbrys.kodein.android

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance

abstract class KodeinSupportFragment : Fragment(), KodeinInjected {
    final override val injector = KodeinInjector()

    override fun onCreate(savedInstanceState: Bundle?) {
        val fragment = this
        val host = (parentFragment ?: activity) as? KodeinInjected
        injector.inject(Kodein {
            extend(host?.injector?.kodein()?.value ?: requireContext().appKodein(), allowOverride = true)
            bind<KodeinInjected>(overrides = if (host != null) true else null) with instance(fragment)
            bind<Fragment>(overrides = if (host is Fragment) true else null) with instance(fragment)
        })
        super.onCreate(savedInstanceState)
    }
}
