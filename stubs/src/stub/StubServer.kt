package stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * The card-service replacement server: a small working server for the app's calls, with its state
 * in memory. Two parts of it are stand-ins: the mail service (Mailer) and the chain watcher
 * (ChainWatcher). Start it with tools/stub; tests start it in-process on a free port.
 */
class StubServer(
    port: Int = 0,
    val watcher: ChainWatcher = UnpaidChainWatcher,
    val dataDir: File = File("stubs/data")
) {
    val gson = Gson()
    val mailer = Mailer()
    val state = StubState()
    val events = EventHub(gson)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = mutableListOf<Route>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { handle(it) }
        accountRoutes()
        cardRoutes()
        payRoutes()
        kycRoutes()
        cardHomeRoutes()
        referralRoutes()
        settingsRoutes()
        bannerRoutes()
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() {
        events.closeAll()
        server.stop(0)
        (server.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    /**
     * Adds an endpoint. [path] may hold {name} parts, read with call.path("name"). Unless [auth]
     * is false, the call must carry a valid access token.
     */
    fun route(method: String, path: String, auth: Boolean = true, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), auth, handler)
    }

    private class Route(val method: String, val parts: List<String>, val auth: Boolean, val handler: (Call) -> Any?)

    /** One request: its path parts, query, body (JSON or form) and, once checked, its account. */
    inner class Call(val exchange: HttpExchange, private val params: Map<String, String>, val body: JsonObject) {
        val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery.orEmpty())
        var account: Account? = null
            internal set

        fun path(name: String): String = params.getValue(name)
        fun user(): Account = account!!
        fun str(name: String): String =
            body.get(name)?.takeUnless { it.isJsonNull }?.asString ?: throw StubError(422, "Missing field: $name")
        fun optStr(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val parts = exchange.requestURI.path.trim('/').split('/')
            var params: Map<String, String>? = null
            val route = routes.firstOrNull { r ->
                r.method == exchange.requestMethod && match(r.parts, parts)?.also { params = it } != null
            } ?: throw StubError(404, "Not found")
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = when {
                text.isBlank() -> JsonObject()
                text.trimStart().startsWith("{") -> JsonParser.parseString(text).asJsonObject
                else -> JsonObject().apply { parseForm(text).forEach { (k, v) -> addProperty(k, v) } }
            }
            val call = Call(exchange, params!!, body)
            if (route.auth) {
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                call.account = synchronized(state) { state.accountForToken(token) } ?: throw StubError(401, "Not authenticated")
            }
            val result = synchronized(state) { route.handler(call) }
            if (result !is Streamed) send(exchange, 200, result)
        } catch (e: StubError) {
            send(exchange, e.code, mapOf("detail" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, mapOf("detail" to (e.message ?: e.toString())))
        }
    }

    private fun send(exchange: HttpExchange, code: Int, result: Any?) {
        val bytes: ByteArray
        if (result is ByteArray) {
            exchange.responseHeaders.add("Content-Type", "image/png")
            bytes = result
        } else {
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            bytes = gson.toJson(result ?: emptyMap<String, Any>()).toByteArray()
        }
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun match(pattern: List<String>, parts: List<String>): Map<String, String>? {
        if (pattern.size != parts.size) return null
        val params = mutableMapOf<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = decode(parts[i])
            else if (p != parts[i]) return null
        }
        return params
    }

    companion object {
        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

        fun parseForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=').let(::decode) to decode(it.substringAfter('=', "")) }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Card-service stub listening on ${server.url}")
        }
    }
}

/** A reply with an HTTP error status and {"detail": message}. */
class StubError(val code: Int, message: String) : Exception(message)

/** Returned by a handler that keeps its response open (the event stream). */
object Streamed
