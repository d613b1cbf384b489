/*
 * Forwards debug and error messages to Android Log, with an optional throwable.
 */
package com.zenvitec.lib

import android.util.Log

object BuzzLog {
    fun d(tag: String, message: String, throwable: Throwable? = null) = Log.d(tag, message, throwable)

    fun e(tag: String, message: String, throwable: Throwable? = null) = Log.e(tag, message, throwable)
}
