package stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * Banners from stubs/data/banners.json: each has an id and, per locale, a title and content
 * sections ("en" when the asked locale is missing). A banner a user dismissed is not served to
 * that user again.
 */
fun StubServer.bannerRoutes() {
    val banners = JsonParser.parseString(File(dataDir, "banners.json").readText()).asJsonArray.map { it.asJsonObject }
    val dismissed = mutableMapOf<Account, MutableSet<Int>>()

    fun text(banner: JsonObject, locale: String?): JsonObject =
        (banner.getAsJsonObject(locale ?: "en") ?: banner.getAsJsonObject("en"))

    fun shown(call: StubServer.Call) = banners.filter { it.get("id").asInt !in dismissed[call.user()].orEmpty() }

    route("GET", "banners") { call ->
        shown(call).map { mapOf("id" to it.get("id").asInt, "title" to text(it, call.query["locale"]).get("title").asString) }
    }
    route("GET", "banners/{id}") { call ->
        val banner = shown(call).firstOrNull { it.get("id").asString == call.path("id") } ?: throw StubError(404, "No such banner")
        text(banner, call.query["locale"])
    }
    route("POST", "banners/{id}/dismiss") { call ->
        val banner = shown(call).firstOrNull { it.get("id").asString == call.path("id") } ?: throw StubError(404, "No such banner")
        dismissed.getOrPut(call.user()) { mutableSetOf() } += banner.get("id").asInt
        mapOf("message" to "success")
    }
}
