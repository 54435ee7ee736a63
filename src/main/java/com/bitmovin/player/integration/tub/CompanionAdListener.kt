package com.bitmovin.player.integration.tub

/** The client's listener for companion ads; Tub hands it to its CompanionAdRenderer. */
interface CompanionAdListener
