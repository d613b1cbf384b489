package com.zenvitec.lib

import java.net.HttpURLConnection
import java.net.URL

/** Posts JSON to the server that the system property [server] names, and returns its answer. */
internal fun post(path: String, body: String, server: String = "zenvitec.server"): String =
    (URL("${System.getProperty(server)}/$path").openConnection() as HttpURLConnection).run {
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.use { it.readBytes().decodeToString() }
    }
