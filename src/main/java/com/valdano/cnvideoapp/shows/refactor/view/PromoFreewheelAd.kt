/*
 * Builds an ad request for a preroll, attaches its event listeners, submits it, and hosts the ad's
 * video surface in a child frame that fills this view. The result goes to _adLoaded: false when
 * the request fails or returns no preroll ads, and true once the first preroll slot finishes
 * preloading. slots is filled only inside the request-complete handler, so it stays empty until
 * that event arrives. showAdtag adds a label and a border after adView, so both are drawn above
 * the ad.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import java.util.Locale
import kotlin.math.roundToInt
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IAdManager
import tv.freewheel.ad.interfaces.IConstants
import tv.freewheel.ad.interfaces.IEvent
import tv.freewheel.ad.interfaces.IEventListener
import tv.freewheel.ad.interfaces.ISlot
import tv.freewheel.ad.request.config.AdRequestConfiguration
import tv.freewheel.ad.request.config.KeyValueConfiguration
import tv.freewheel.ad.request.config.SiteSectionConfiguration
import tv.freewheel.ad.request.config.VideoAssetConfiguration

class PromoFreewheelAd(context: Context, _adLoaded: (Boolean) -> Unit) : FrameLayout(context) {
    private lateinit var adContext: IAdContext
    private val adView = FrameLayout(context)
    var slots = listOf<ISlot>()
        private set

    init {
        val adManager: IAdManager = AdManager.getInstance(context)
        adManager.setNetwork(48804)
        adContext = adManager.newContext()
        // The context must be an Activity, because this cast throws a ClassCastException
        // otherwise.
        adContext.setActivity(context as Activity)
        val constants = adContext.constants

        val adRequestConfiguration =
            AdRequestConfiguration("https://bea4.v.fwmrm.net/", "YOUR_FREEWHEEL_PROFILE")
        val siteSectionConfiguration = SiteSectionConfiguration("cn.com_mobile_android_bingeloading", IConstants.IdType.CUSTOM)
        val videoAssetConfiguration = VideoAssetConfiguration(
            "toon-dummy-ros",
            IConstants.IdType.CUSTOM, 100.0,
            IConstants.VideoAssetDurationType.EXACT,
            IConstants.VideoAssetAutoPlayType.ATTENDED
        )
        // Add key values to the ad call

        adRequestConfiguration.addKeyValueConfiguration(KeyValueConfiguration("_fw_coppa","1"))
        adRequestConfiguration.addKeyValueConfiguration(KeyValueConfiguration("_fw_app_bundle", "com.valdano.cnvideoapp"))
        // Add site section and video asset
        adRequestConfiguration.setSiteSectionConfiguration(siteSectionConfiguration)
        adRequestConfiguration.setVideoAssetConfiguration(videoAssetConfiguration)

        // A load counts as successful only when the event's success entry turns into the string
        // "true" and the event type is request-complete.
        adContext.addEventListener(constants.EVENT_REQUEST_COMPLETE()) { evt ->
            var adLoadFailed = !(evt.data[constants.INFO_KEY_SUCCESS()]
                .toString() == "true" && constants.EVENT_REQUEST_COMPLETE() == evt.type)

            if (!adLoadFailed) {
                slots = adContext.getSlotsByTimePositionClass(IConstants.TimePositionClass.PREROLL)
                // all() returns true on an empty list, so a response with no preroll slots counts
                // as a failure, just like slots that have no ad instances.
                adLoadFailed = slots.all { it.adInstances.isEmpty() }

                if (!adLoadFailed) {
                    // The display base is registered before preload so the ad renders inside
                    // adView. Only the first slot is preloaded, even when several are returned.
                    adContext.registerVideoDisplayBase(adView)

                    slots[0].preload()
                }
            }
            // Success is reported by the preload listener instead
            if (adLoadFailed) {
                // Inside this branch the argument is always false.
                _adLoaded(!adLoadFailed)
            }
        }

        adContext.addEventListener(constants.EVENT_SLOT_PRELOADED(), object : IEventListener {
            override fun run(p0: IEvent?) {
                _adLoaded(true)
                // The listener removes itself, so only the first preload reports true.
                adContext.removeEventListener(constants.EVENT_SLOT_PRELOADED(), this)
            }
        })

        adContext.addEventListener(constants.EVENT_SLOT_ENDED()) { evt ->
            slots[0].stop()
        }

        // The request is submitted only after every listener is attached.
        adContext.submitRequestWithConfiguration(adRequestConfiguration, 3.0)

        adView.layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(adView)
    }

    fun showAdtag() {
        TextView(context).apply {
            text = resources.getString(R.string.advertisement).uppercase(Locale.getDefault())
            gravity = Gravity.END
            // -1 is opaque white and -16777216 is opaque black, which gives the label black text
            // on a white background.
            setBackgroundColor(-1)
            setTextColor(-16777216)
            // The height scales with SCALE, so a SCALE of 2 gives a 60 px label.
            layoutParams = LayoutParams(WRAP_CONTENT, (30 * SCALE).roundToInt()).apply {
                gravity = Gravity.TOP or Gravity.END
            }
            // For example, with SCALE 2 and DENSITY 2 this gives a text size of 16.
            textSize = (SCALE * 16 / DENSITY)
            setPadding(
                (SCALE * 5).toInt(),
                (SCALE * 5).toInt(),
                (SCALE * 5).toInt(),
                (SCALE * 5).toInt()
            )
            setFontRes(this,"avenir_demi")
            // TextView is not a ViewGroup, so this addView call resolves to PromoFreewheelAd.
            addView(this)
        }

        FrameLayout(context).apply {
            background = resources.getDrawable(R.drawable.dfp_ad_border)
            layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The explicit receiver is needed here because, inside apply, a bare addView would add
            // the frame to itself. The border frame is added last so it draws on top of both the
            // ad and the label.
            this@PromoFreewheelAd.addView(this)
        }
    }
}
