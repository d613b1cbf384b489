package tech.jalsano.utils

import android.content.Context
import com.google.gson.Gson
import tech.jalsano.storage.JalsanoStorage
import tech.jalsano.storage.JalsanoStorageItem.EXTERNAL_USER_ID
import java.net.HttpURLConnection
import java.net.URL

object JalsanoUserUtil {
    // Sends the properties for the user they name, or else the stored user, then stores a new id.
    fun setUserProperties(context: Context, properties: Map<String, String>) {
        val userId = properties["external_user_id"]
        send("users/properties", mapOf("user" to (userId ?: currentUserId(context)), "properties" to properties))
        userId?.let { JalsanoStorage.set(context, EXTERNAL_USER_ID, it) }
    }

    fun removeUserId(context: Context) = JalsanoStorage.set(context, EXTERNAL_USER_ID, null)

    internal fun currentUserId(context: Context) = JalsanoStorage.get(context, EXTERNAL_USER_ID).orEmpty()

    /** Posts JSON to the messaging server that the system property jalsano.server names. */
    internal fun send(path: String, body: Any): String =
        (URL("${System.getProperty("jalsano.server")}/$path").openConnection() as HttpURLConnection).run {
            doOutput = true
            outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
            inputStream.use { it.readBytes().decodeToString() }
        }
}
