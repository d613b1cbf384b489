package tech.jalsano.utils

import android.content.Context
import com.google.gson.Gson
import com.zenvitec.lib.post
import tech.jalsano.storage.JalsanoStorage
import tech.jalsano.storage.JalsanoStorageItem.EXTERNAL_USER_ID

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
    internal fun send(path: String, body: Any): String = post(path, Gson().toJson(body), "jalsano.server")
}
