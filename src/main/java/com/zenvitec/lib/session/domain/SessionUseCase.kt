/*
 * Creates and ends server sessions, keeping the current session key between the two calls.
 */
package com.zenvitec.lib.session.domain

import com.google.gson.Gson
import com.zenvitec.lib.post
import com.zenvitec.lib.session.domain.model.Session
import com.zenvitec.lib.session.domain.model.SessionRequest
import io.reactivex.Completable
import io.reactivex.Single

class SessionUseCase {
    @Volatile
    private var sessionKey: String? = null

    fun invalidateSession(): Completable = Completable.fromAction {
        // Sends whatever key is held, then forgets it; if the post throws, the key is kept.
        post("session/invalidate", Gson().toJson(mapOf("sessionKey" to sessionKey)))
        sessionKey = null
    }

    fun getSession(request: SessionRequest): Single<Session> = Single.fromCallable {
        // Stores the new key only after the answer parses.
        Gson().fromJson(post("session", Gson().toJson(request)), Session::class.java).also { sessionKey = it.sessionKey }
    }
}
