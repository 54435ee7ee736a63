/*
 * Describes one view to register as a friendly obstruction; the view is mutable and the purpose
 * defaults to OTHER.
 */
package com.bitmovin.player.integration.openmeasurement

import android.view.View

data class OMFriendlyObstruction(
    val id: String? = null,
    var view: View? = null,
    val purpose: OMFriendlyObstructionPurpose = OMFriendlyObstructionPurpose.OTHER,
    val detailedReason: String? = null
)
