/*
 * Empties the app cache directory, removing its contents but keeping the directory.
 */
package com.zenvitec.buzzad.benefit.core.utils

import android.content.Context

object FileUtils {
    @JvmStatic
    fun clearCacheDir(context: Context) {
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
