/*
 * Every socket this factory makes comes from one delegate: a TLS SSLContext that checks server
 * certificates with the system trust manager returned by getTrustManager. Each of the five
 * createSocket overrides passes the delegate's new socket through enableTls12 before returning it.
 * getTrustManager is public so that a client can be handed the same trust manager alongside this
 * factory.
 */
package com.valdano.cnvideoapp.generic.videov2.util

import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * A socket factory whose sockets have TLS 1.2 enabled, which older devices support but leave off,
 * trusting the system's certificate authorities.
 */
class TLSSocketFactory : SSLSocketFactory() {
    /**
     * Built once, when the factory is constructed. Passing null key managers and a null random
     * source leaves both to the security provider's defaults.
     */
    private val delegate: SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(getTrustManager()), null) }.socketFactory

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls12(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket = enableTls12(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls12(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls12(socket: Socket): Socket {
        // Plain sockets, and sockets whose provider does not list TLSv1.2, are returned unchanged.
        // Enabling a protocol the socket does not support would throw IllegalArgumentException.
        if (socket is SSLSocket && "TLSv1.2" in socket.supportedProtocols) {
            // Adds TLSv1.2 to the protocols already enabled and drops the duplicate. For example,
            // [TLSv1, TLSv1.1] becomes [TLSv1, TLSv1.1, TLSv1.2], while [TLSv1.2] stays [TLSv1.2].
            socket.enabledProtocols = (socket.enabledProtocols + "TLSv1.2").distinct().toTypedArray()
        }
        return socket
    }

    /**
     * The trust manager factory is initialised with a null KeyStore, which loads the system CA
     * store. first() throws NoSuchElementException if the factory yields no X509TrustManager.
     */
    companion object {
        /** The system's default trust manager, which OkHttp needs beside a custom socket factory. */
        fun getTrustManager(): X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
