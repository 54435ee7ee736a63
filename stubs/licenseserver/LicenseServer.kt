// Stand-in for the player SDK's licence server (the code names none; ConfigService.getLicenseUrl() reads the
// setting bitmovin.player.licenseUrl, by default http://127.0.0.1:18490/licensing). It runs on 127.0.0.1 and
// ALWAYS refuses: every request gets {"status":"denied"}. It keeps the requests it was sent.
package licenseserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

class LicenseServer(private val port: Int = System.getProperty("license.port", "18490").toInt()) {
    private var server: HttpServer? = null

    /** The bodies of the licence requests received. */
    val requests = mutableListOf<String>()

    val url get() = "http://127.0.0.1:${server!!.address.port}/licensing"

    fun start(): LicenseServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server = s
        s.createContext("/") { exchange ->
            exchange.use {
                synchronized(requests) { requests += it.requestBody.readBytes().toString(Charsets.UTF_8) }
                val bytes = JSONObject().put("status", "denied").put("message", "This licence key is not valid.")
                    .toString().toByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(200, bytes.size.toLong())
                it.responseBody.write(bytes)
            }
        }
        s.start()
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}
