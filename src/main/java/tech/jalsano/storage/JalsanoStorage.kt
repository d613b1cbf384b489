/*
 * Keeps SDK strings in a private shared-preferences file keyed by each item's enum name; get
 * returns null when an item is unset.
 */
package tech.jalsano.storage

import android.content.Context

enum class JalsanoStorageItem { EXTERNAL_USER_ID }

object JalsanoStorage {
    /**
     * Looked up on every call rather than held.
     */
    private fun preferences(context: Context) = context.getSharedPreferences("jalsano", Context.MODE_PRIVATE)

    fun get(context: Context, item: JalsanoStorageItem): String? = preferences(context).getString(item.name, null)

    // A null value removes the item.
    fun set(context: Context, item: JalsanoStorageItem, value: String?) =
        preferences(context).edit().putString(item.name, value).apply()
}
