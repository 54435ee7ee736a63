package com.bitmovin.player.api.deficiency.exception

/** Thrown by the player API: No license key in the player config or the manifest. */
class LicenseKeyMissingException : IllegalArgumentException("No license key in the player config or the manifest.")
