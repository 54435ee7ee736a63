package com.bitmovin.player.core.macro

import com.bitmovin.player.api.advertising.vast.macro.VastMacro
import com.bitmovin.vastclient.internal.macros.Macro

/** The macro as the app's VastMacroValueProvider sees it. */
internal fun Macro.toPublic(): VastMacro = VastMacro(name, values)
