package stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.IOException

/**
 * The open server-sent event streams, by account id.
 */
class EventHub(private val gson: Gson) {
    private val streams = mutableMapOf<Int, MutableList<HttpExchange>>()

    @Synchronized
    fun open(account: Account, exchange: HttpExchange) {
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.write(": connected\n\n".toByteArray())
        exchange.responseBody.flush()
        streams.getOrPut(account.id) { mutableListOf() } += exchange
    }

    /** Sends the event [type] with [data] as JSON to every stream of [account]. */
    @Synchronized
    fun push(account: Account, type: String, data: Any) {
        val frame = "event: $type\ndata: ${gson.toJson(data)}\n\n".toByteArray()
        streams[account.id]?.removeAll { exchange ->
            try {
                exchange.responseBody.write(frame)
                exchange.responseBody.flush()
                false
            } catch (e: IOException) {
                exchange.close()
                true
            }
        }
    }

    @Synchronized
    fun closeAll() {
        streams.values.flatten().forEach { it.close() }
        streams.clear()
    }
}
