package com.bitmovin.player.integration.openmeasurement

/**
 * Tub's Open Measurement session holder (Tub.omAnalytics). The OM SDK (com.iab.omid) is not in the
 * build and the merged Tub calls no member of it; OMBitmovinAdapter stays left out.
 */
class OMAnalytics
