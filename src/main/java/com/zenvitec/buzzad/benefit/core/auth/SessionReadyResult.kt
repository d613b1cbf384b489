/*
 * Gives the three outcomes of readying a session twice: once as a sealed result and once as
 * listener callbacks, one for each outcome.
 */
package com.zenvitec.buzzad.benefit.core.auth

sealed class SessionReadyResult {
    data class Success(val authToken: String) : SessionReadyResult()

    data class Failure(val throwable: Throwable) : SessionReadyResult()

    data object LoggedOut : SessionReadyResult()
}

interface SessionReadyListenerInternal {
    fun onSuccess(authToken: String)

    fun onFailure(throwable: Throwable)

    fun loggedOut()
}
