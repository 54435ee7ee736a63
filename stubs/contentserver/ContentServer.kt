// Stand-in for the app's content API (remote config, shows, feeds, playlists, user data): a small
// HTTP server on 127.0.0.1 that answers each request from its path and parameters out of the data
// file stubs/contentserver/content.json. "${BASE}" in the data stands for this server's own address,
// so every URL in the config it serves points back to it. Show states POSTed are kept and read back.
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ContentServer(
    private val port: Int = System.getProperty("content.port", "18089").toInt(),
    private val dataFile: File = File(System.getProperty("content.data", "stubs/contentserver/content.json"))
) {
    private var server: HttpServer? = null
    private val base get() = "http://127.0.0.1:${server!!.address.port}"
    private lateinit var data: JSONObject

    /** Show states per user (JSON array text), as POSTed to the set-preferences URL. */
    val showStates = mutableMapOf<String, String>()

    fun start(): ContentServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server = s
        data = JSONObject(dataFile.readText().replace("\${BASE}", base))
        s.createContext("/") { exchange -> exchange.use { answer(it) } }
        s.start()
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val params = query(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val (status, text) = route(exchange.requestMethod, path, params, body)
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", if (text.startsWith("<")) "text/html" else "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(method: String, path: String, params: Map<String, String>, body: String): Pair<Int, String> {
        val segments = path.trim('/').split('/')
        return when {
            path == "/currenttime" -> 200 to JSONObject().put("currenttime", System.currentTimeMillis()).toString()
            // user preferences (show states): GET reads back what the user POSTed, else the data file's
            // each POSTed entry names its user (userId) and show (seriesTitleId); kept per user and show in the
            // form the GET answers with
            segments[0] == "userprefs" && method == "POST" -> {
                val posted = JSONArray(body)
                for (i in 0 until posted.length()) {
                    val entry = posted.getJSONObject(i)
                    val user = entry.optString("userId")
                    val states = JSONArray(showStates[user] ?: "[]")
                    val kept = JSONArray((0 until states.length()).map { states.getJSONObject(it) }
                        .filter { it.optString("seriestitleid") != entry.optString("seriesTitleId") })
                    kept.put(JSONObject().put("seriestitleid", entry.optString("seriesTitleId"))
                        .put("action", entry.optString("action")).put("notify", entry.optBoolean("notify")))
                    showStates[user] = kept.toString()
                }
                200 to ""
            }
            segments[0] == "userprefs" ->
                200 to (showStates[params["user"] ?: segments.getOrElse(1) { "" }] ?: data.getJSONArray("userprefs").toString())
            // a show's feed: /feed/<showId>; a show that the data file does not hold answers 404
            segments[0] == "feed" && segments.size > 1 ->
                data.getJSONObject("feeds").optJSONArray(segments[1])?.let { 200 to it.toString() } ?: (404 to "")
            // an NFY playlist of one show header: /nfy/<showId>
            segments[0] == "nfy" && segments.size > 1 ->
                data.getJSONObject("nfy").optJSONObject(segments[1])?.let { 200 to it.toString() } ?: (404 to "")
            // remote assets of one device type: /assets?device=<device>
            segments[0] == "assets" -> 200 to JSONArray(data.getJSONArray("assets").filter(params["device"])).toString()
            // a media id's content entry for the player: /mediajson/<mediaId>; its streams (HLS playlists): /media/<name>
            segments[0] == "mediajson" && segments.size > 1 ->
                data.getJSONObject("mediajson").optJSONObject(segments[1])?.let { 200 to it.toString() } ?: (404 to "")
            segments[0] == "media" && segments.size > 1 ->
                data.getJSONObject("media").optString(segments[1]).takeIf { it.isNotEmpty() }?.let { 200 to it } ?: (404 to "")
            // the older app's mix playlist (a POST; its inputs travel in the URL): the data file's playlist less the
            // videos already watched (watchedTitleIds=<titleid>,...)
            segments[0] == "playlist" && method == "POST" && data.has("playlist") -> {
                val watched = params["watchedTitleIds"].orEmpty().split(',')
                200 to JSONArray(data.getJSONArray("playlist").filter(null).filter { (it as JSONObject).optString("titleid") !in watched }).toString()
            }
            method == "POST" -> 200 to ""
            data.has(segments[0]) -> 200 to data.get(segments[0]).toString()
            else -> 404 to ""
        }
    }

    private fun JSONArray.filter(device: String?): List<Any> =
        (0 until length()).map { get(it) }.filter { device == null || (it as JSONObject).optString("platform") == device }

    private fun query(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val k = it.substringBefore('=')
            val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()

    companion object {
        /** Runs the stand-in until the process ends (for the start command). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ContentServer().start()
            println("content stand-in on ${server.base}")
        }
    }
}
