package com.velnodex.admanagement.net;

/**
 * Declares no methods, so implementations carry no contract here.
 */
public interface ProxyCallback {}
