/*
 * Records in DataStore the VERSION for which the profile was last updated, so a missing or
 * different stored value means an update is due.
 */
package com.zenvitec.buzzad.benefit.core

import com.zenvitec.buzzad.benefit.core.io.DataStore

class VersionContext(private val dataStore: DataStore) {
    fun needToUpdateProfileForThisVersion() = dataStore.get(KEY_VERSION, Int::class.javaObjectType) != VERSION

    fun markProfileUpdatedForThisVersion() = dataStore.set(KEY_VERSION, VERSION)

    companion object {
        const val VERSION = 60224
        private const val KEY_VERSION = "profile-version"
    }
}
