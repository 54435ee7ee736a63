package com.bitmovin.player.integration.comscore

/**
 * The content's comScore metadata as the client sets it on TubConfiguration. Its fields are read
 * only by ComScoreStreamingAnalytics, which is not in the build (the comScore SDK is not in the pom).
 */
class ComScoreMetadata
