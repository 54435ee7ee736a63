/*
 * Memberless interface; LocalProxyServer.create takes one, but the constructor keeps none.
 */
package com.yospace.admanagement.net;

public interface ProxyCallback {}
