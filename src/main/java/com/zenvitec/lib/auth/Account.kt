/*
 * Login credentials, the app id and user id that AuthUseCase posts.
 */
package com.zenvitec.lib.auth

data class Account(val appId: String, val userId: String)
