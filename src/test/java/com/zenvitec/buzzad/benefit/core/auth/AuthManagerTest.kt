/*
 * Drives AuthManager against a local StubServer through four cases: a first login with checks on
 * events and persistence, reuse for the same user, logout on a null id, and failure both under the
 * families policy and with the server closed. Each test instance writes the server URL into the
 * system property the HTTP helper reads, so every use case posts to it. Both the listener form and
 * the suspend form of updateUserProfileAndSession are run.
 */
package com.zenvitec.buzzad.benefit.core.auth

import android.os.Build
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.event.*
import com.zenvitec.lib.auth.AuthUseCase
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.lib.session.domain.SessionUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set while the test instance is built, before any AuthManager exists, so every post goes to
     * this server.
     */
    private val server = StubServer(emptySet()).also { System.setProperty("zenvitec.server", it.url) }
    /**
     * Shared across managers so the test can check that logout clears its token.
     */
    private val authUseCase = AuthUseCase()

    @After
    fun tearDown() = server.close()

    /**
     * Each call builds a new manager on the same DataStore file, which lets a second instance read
     * what the first one saved.
     */
    private fun authManager(familiesPolicy: Boolean = false) = AuthManager(
        context, "app-1", DataStore(context), SessionUseCase(), LoadAdIdUseCase(), authUseCase,
        BuzzAdBenefitBaseConfig(familiesPolicy),
    )

    /**
     * The birth year defaults to 1990, far past the families-policy age.
     */
    private fun user(userId: String?, birthYear: Int = 1990) =
        UserProfileInternal.Builder().userId(userId).birthYear(birthYear).build()

    @Test
    fun logsInNewUserAndKeepsProfile() {
        // Subscribed before anything runs, so both session events are caught in order.
        val events = RxBus.listen(Any::class.java).test()
        val authManager = authManager()
        var token: String? = null
        authManager.updateUserProfileAndSession(user("u1"), object : SessionReadyListenerInternal {
            override fun onSuccess(authToken: String) {
                token = authToken
            }

            override fun onFailure(throwable: Throwable) {}

            override fun loggedOut() {}
        })
        waitFor { token != null }

        assertTrue(token!!.startsWith("token-u1-"))
        assertTrue(authManager.isSessionReady())
        // The server should hold exactly one session, the key saved in the profile.
        assertEquals(setOf(authManager.userProfile.sessionKey), server.sessions)
        // The request sent to the server carries the device's SDK level as osVersion.
        assertEquals(Build.VERSION.SDK_INT, server.sessionRequest!!["osVersion"].asInt)
        assertEquals(listOf(SessionReadyEvent::class, SessionChangedEvent::class), events.values().map { it::class })
        // A fresh manager loads the saved profile from DataStore and matches this one.
        assertEquals(authManager.userProfile, authManager().userProfile)
    }

    @Test
    fun reusesTokenForSameUserAndLogsOutOnNullId() = runBlocking {
        val authManager = authManager()
        val result = authManager.updateUserProfileAndSession(user("u1"))
        val sessions = server.sessions.toSet()
        // The same user again returns an equal result and opens no new session.
        assertEquals(result, authManager.updateUserProfileAndSession(user("u1")))
        assertEquals(sessions, server.sessions)

        // A null user id logs out: the profile resets to empty, the token is cleared and the
        // server's sessions are gone.
        assertEquals(SessionReadyResult.LoggedOut, authManager.updateUserProfileAndSession(user(null)))
        assertEquals(UserProfileInternal(), authManager.userProfile)
        assertNull(authUseCase.authToken())
        assertTrue(server.sessions.isEmpty())
    }

    @Test
    fun refusesChildUnderFamiliesPolicyAndFailsWithoutServer() = runBlocking {
        // With the policy on, this birth year fails with the age-policy error before any session
        // request.
        val result = authManager(familiesPolicy = true).updateUserProfileAndSession(user("kid", 2020))
        assertEquals(ApiException.ErrorType.GOOGLE_AGE_POLICY, ((result as SessionReadyResult.Failure).throwable as ApiException).errorType)
        assertTrue(server.sessions.isEmpty())

        // With the server closed, the call returns a Failure instead of throwing, and the manager
        // stays not ready.
        server.close()
        val authManager = authManager()
        assertTrue(authManager.updateUserProfileAndSession(user("u1")) is SessionReadyResult.Failure)
        assertFalse(authManager.isSessionReady())
    }
}
