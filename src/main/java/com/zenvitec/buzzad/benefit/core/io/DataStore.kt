/*
 * Keeps values as Gson JSON strings in a private shared-preferences file; get returns null for a
 * missing key, and set writes through apply.
 */
package com.zenvitec.buzzad.benefit.core.io

import android.content.Context
import com.google.gson.Gson

class DataStore(context: Context) {
    private val preferences = context.getSharedPreferences("zenvitec-data-store", Context.MODE_PRIVATE)

    fun <T> get(key: String, type: Class<T>): T? = preferences.getString(key, null)?.let { Gson().fromJson(it, type) }

    fun set(key: String, value: Any) = preferences.edit().putString(key, Gson().toJson(value)).apply()
}
