package com.bitmovin.player.integration.tub

import com.bitmovin.player.integration.yospace.PlayerPolicy
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable property that passes every new [PlayerPolicy] on to the Tub's Yospace player policy.
 */
class PlayerPolicyObserver(initialValue: PlayerPolicy?, private val tub: Tub) : ObservableProperty<PlayerPolicy?>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: PlayerPolicy?, newValue: PlayerPolicy?) {
        // Runs on every assignment, including null and a value equal to the old one.
        tub.yospacePlayerPolicy.setPlayerPolicy(newValue)
    }
}
