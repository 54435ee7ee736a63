package com.bitmovin.player.api.advertising.vast

/**
 * The pricing of an ad (VAST Pricing: model, currency, value). The player API and the VAST client
 * name the same class: one class under both names.
 */
typealias AdPricing = com.bitmovin.vastclient.internal.model.Pricing
