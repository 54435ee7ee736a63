/*
 * A single instance of AbstractAdBreakSerializer bound to PlayerCoreModel; it adds no members of
 * its own.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.admodel.PlayerCoreModel

internal object CorePlayerSerializer : AbstractAdBreakSerializer<PlayerCoreModel>(PlayerCoreModel::class)
