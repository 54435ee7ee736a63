/*
 * Each error constant carries a fixed integer code exposed through value.
 */
package com.bitmovin.player.integration.openmeasurement

enum class OMErrorCode(val value: Int) {
    FRIENDLY_OBSTRUCTION_REGISTER_FAIL(6006),
    FRIENDLY_OBSTRUCTION_UNREGISTER_FAIL(6007)
}
