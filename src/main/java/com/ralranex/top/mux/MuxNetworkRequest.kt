package com.ralranex.top.mux

import com.mux.stats.sdk.muxstats.INetworkRequest

/**
 * The network access handed to Mux.
 */
class MuxNetworkRequest : INetworkRequest
