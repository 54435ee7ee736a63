package com.bitmovin.player.api.drm

import java.util.UUID

/** Nagra Connect DRM: its key system, licence server and operator vault. */
class NagraConnectConfig(uuid: UUID, licenseUrl: String?, val operatorVault: String) : DrmConfig(uuid, licenseUrl)
