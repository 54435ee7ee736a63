package com.bitmovin.player.core

import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/**
 * The SDK tests' media server on loopback: each GET gets [answer]'s (content type, body) for its path, or a 404
 * when [answer] has none. Close the returned socket to stop it.
 */
fun serveLoopback(answer: (path: String) -> Pair<String, ByteArray>?): ServerSocket {
    val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    thread(isDaemon = true) {
        while (!server.isClosed) {
            val socket = runCatching { server.accept() }.getOrNull() ?: break
            thread(isDaemon = true) {
                socket.use {
                    val reader = it.getInputStream().bufferedReader()
                    val path = reader.readLine().orEmpty().split(" ").getOrElse(1) { "" }
                    while (reader.readLine()?.isNotEmpty() == true) Unit
                    val file = answer(path)
                    val body = file?.second ?: ByteArray(0)
                    it.getOutputStream().write(("HTTP/1.1 ${if (file != null) "200 OK" else "404 Not Found"}\r\n" +
                        "Content-Type: ${file?.first ?: "text/plain"}\r\nContent-Length: ${body.size}\r\n" +
                        "Connection: close\r\n\r\n").toByteArray() + body)
                }
            }
        }
    }
    return server
}

/** A 10 s silent 8-bit mono WAV at 8 kHz, so playback is under way when the licence answer comes. */
fun silentWav(): ByteArray =
    ByteBuffer.allocate(44 + 80_000).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray())
        .putInt(36 + 80_000).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000)
        .putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(80_000).array()
