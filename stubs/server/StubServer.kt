/*
 * Stand-in for the ad, session, sign-in and messaging servers, on 127.0.0.1. Each answer is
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

class StubServer(private val adUnits: Set<String>) : AutoCloseable {
    val userProperties = ConcurrentHashMap<String, MutableMap<String, String>>()
    val sessions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var sessionRequest: JsonObject? = null
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
            val answer = answer(exchange.requestURI.path, body).toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    private fun answer(path: String, body: JsonObject): String = when (path) {
        // Two ads of each requested type for a known unit, no more than the count.
        "/v3/ads" -> {
            val unitId = body["unitId"].asString
            val config = body["config"].asJsonObject
            val ads = config["supportedTypes"].asJsonArray.map { it.asString }
                .flatMap { type -> (1..2).map { mapOf("id" to "$unitId-$type-$it", "type" to type) } }
            gson.toJson(if (unitId in adUnits) ads.take(config["count"].asInt) else emptyList())
        }
        "/session" -> UUID.randomUUID().toString().let {
            sessions += it
            sessionRequest = body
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
        else -> error("no route $path")
    }

    override fun close() = server.stop(0)
}
