/*
 * Shows the startup billboard ad and tells the shared StartupViewModel when the billboard step is
 * done. onCreateView loads the display ad whose placement is "startup" and registers adLoaded as
 * its callback. A loaded ad shows the caption, reports the ad, and starts a 3000 timer before
 * calling billboardLoaded. With no ad, billboardLoaded is called at once. The timer is paused and
 * resumed with the fragment.
 */
package com.valdano.cnvideoapp.tv.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.ui.DfpAd
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment

class BillboardAdFragment : BaseFragment() {
    /**
     * Matched against the placements in Config.currentConfig.displayAds; with no match,
     * firstOrNull passes null to loadAd.
     */
    private val ADPLACEMENT = "startup"
    private var hasAd = false
    lateinit var startupViewModel: StartupViewModel
    private val billboardTimer = Timer()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws when the fragment is not attached, instead of leaving startupViewModel
        // unassigned.
        val activity = activity ?: throw Exception("Invalid Activity")
        startupViewModel = ViewModelProviders.of(activity).get(StartupViewModel::class.java)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_billboard_ad, container, false)
        view.findViewById<DfpAd>(R.id.billboardAd).setAdLoaded {
            adLoaded(it)
        }
        view.findViewById<DfpAd>(R.id.billboardAd).loadAd(
            Config.currentConfig.displayAds?.firstOrNull {it.placement == ADPLACEMENT },
            true,
            "",
            "2.0.5-20200305-android"
        )
        setFontRes(view.findViewById<TextView>(R.id.billboardText), "avenir_demi")
        return view
    }

    /**
     * Uses startupViewModel, which is assigned in onActivityCreated.
     */
    private fun adLoaded(loaded: Boolean) {
        hasAd = loaded
        if (hasAd) {
            requireView().findViewById<TextView>(R.id.billboardText).visibility = View.VISIBLE
            startupViewModel.billboardAdLoaded()
            billboardTimer.startTimer(3000).subscribe({
                startupViewModel.billboardLoaded()
            })
        } else {
            startupViewModel.billboardLoaded()
        }
    }

    override fun onResume() {
        // The countdown stops while paused, so it only counts down while the fragment is resumed.
        billboardTimer.resume()
        super.onResume()
    }

    override fun onPause() {
        billboardTimer.pause()
        super.onPause()
    }


}
