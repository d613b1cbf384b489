/*
 * Logs errors with a throwable under a fixed tag.
 */
package tech.jalsano.utils

import android.util.Log

object Logger {
    fun e(message: String, throwable: Throwable) = Log.e("Jalsano", message, throwable)
}
