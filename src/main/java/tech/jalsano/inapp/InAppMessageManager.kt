package tech.jalsano.inapp

import android.content.Context
import com.google.gson.Gson
import tech.jalsano.utils.JalsanoUserUtil

object InAppMessageManager {
    @Volatile
    var userState: Map<String, String> = emptyMap()
        private set

    // With merge, entries of the earlier state that the fetched one lacks are kept.
    fun refresh(context: Context, merge: Boolean) {
        val answer = JalsanoUserUtil.send("users/state", mapOf("user" to JalsanoUserUtil.currentUserId(context)))
        @Suppress("UNCHECKED_CAST")
        val fetched = Gson().fromJson(answer, Map::class.java) as Map<String, String>
        userState = if (merge) userState + fetched else fetched
    }

    fun clearUserState() {
        userState = emptyMap()
    }
}
