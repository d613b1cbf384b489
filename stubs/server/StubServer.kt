/*
 * Stand-in for the servers the library talks to, on 127.0.0.1: the ad, session and sign-in servers
 * (system property zenvitec.server) and the messaging server (jalsano.server). Each answer is
 * computed from the request and from what earlier requests left here.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class StubServer(private val adUnits: Set<String>) : AutoCloseable {
    val userProperties = ConcurrentHashMap<String, MutableMap<String, String>>()
    val sessions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val requests = AtomicInteger()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            requests.incrementAndGet()
            val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
            val answer = answer(exchange.requestURI.path, body)?.toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, answer?.size?.toLong() ?: -1)
            exchange.responseBody.use { it.write(answer ?: byteArrayOf()) }
        }
        server.start()
    }

    private fun answer(path: String, body: JsonObject): String? = when (path) {
        // Two ads of each requested type for a known unit, no more than the count; none for another unit.
        "/v3/ads" -> {
            val unitId = body["unitId"].asString
            val config = body["config"].asJsonObject
            val ads = config["supportedTypes"].asJsonArray.map { it.asString }
                .flatMap { type -> (1..2).map { mapOf("id" to "$unitId-$type-$it", "type" to type) } }
            gson.toJson(if (unitId in adUnits) ads.take(config["count"].asInt) else emptyList())
        }
        "/session" -> UUID.randomUUID().toString().let {
            sessions += it
            gson.toJson(mapOf("sessionKey" to it, "deviceId" to UUID.randomUUID().toString()))
        }
        "/session/invalidate" -> "{}".also { body["sessionKey"]?.let { sessions -= it.asString } }
        "/auth/login" -> "token-${body["userId"].asString}-${UUID.randomUUID()}"
        "/users/properties" -> "{}".also {
            @Suppress("UNCHECKED_CAST")
            val properties = gson.fromJson(body["properties"], Map::class.java) as Map<String, String>
            userProperties.getOrPut(body["user"].asString) { ConcurrentHashMap() }.putAll(properties)
        }
        "/users/state" -> gson.toJson(userProperties[body["user"].asString].orEmpty())
        else -> null
    }

    override fun close() = server.stop(0)
}
