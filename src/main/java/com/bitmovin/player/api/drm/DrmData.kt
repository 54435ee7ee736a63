package com.bitmovin.player.api.drm

/** The DRM data of a licence request ([DrmRequest]); Tub's token handler receives it. */
class DrmData
