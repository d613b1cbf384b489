/*
 * Stand-in for Google Play services' AdvertisingIdClient, which needs Play services on the device
 * (Robolectric has none). Only the called member: the id is a random UUID kept for the device.
 */
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val preferences = context.getSharedPreferences("advertising-id", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
        return Info(id)
    }
}
