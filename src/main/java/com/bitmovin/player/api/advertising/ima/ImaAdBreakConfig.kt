package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdBreakConfig

/** An ad break served through IMA. */
interface ImaAdBreakConfig : ImaAdTagConfig, AdBreakConfig
