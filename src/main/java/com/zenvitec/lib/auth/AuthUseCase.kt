/*
 * Logs in by posting the account and keeps the answer as the token; logOut only forgets the token
 * locally.
 */
package com.zenvitec.lib.auth

import com.google.gson.Gson
import com.zenvitec.lib.post
import io.reactivex.Single

class AuthUseCase {
    @Volatile
    private var token: String? = null

    fun authToken(): String? = token

    fun logIn(account: Account): Single<String> =
        Single.fromCallable { post("auth/login", Gson().toJson(account)) }.doOnSuccess { token = it }

    fun logOut() {
        token = null
    }
}
