/*
 * Runs SetUserIdCommand against StubServer and checks the stored external user id, the in-app user
 * state and the SDK state. A first id merges the earlier anonymous state, a changed id replaces
 * it, and an empty id clears both. An unreachable server fails with nothing stored.
 */
package tech.jalsano.command.models

import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer
import tech.jalsano.inapp.InAppMessageManager
import tech.jalsano.sdk.*
import tech.jalsano.sdk.JalsanoSdkState.*
import tech.jalsano.storage.JalsanoStorage
import tech.jalsano.storage.JalsanoStorageItem.EXTERNAL_USER_ID
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SetUserIdCommandTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = StubServer(emptySet()).also { System.setProperty("jalsano.server", it.url) }

    @After
    fun tearDown() = server.close()

    private fun setUserId(userId: String?, expected: JalsanoSdkState = READY) {
        // Starts from the opposite state so the wait ends only when the command reports the
        // expected one.
        JalsanoSdkStateManager.setState(if (expected == READY) FAILED else READY)
        SetUserIdCommand(SetUserIdPayload(context, userId)).execute()
        waitFor { JalsanoSdkStateManager.state == expected }
        assertEquals(expected, JalsanoSdkStateManager.state)
    }

    @Test
    fun storesNewIdMergesOnlyFromNoIdAndClearsOnEmptyId() {
        // Seeds state for the empty user id, which currentUserId returns when nothing is stored,
        // and loads it without merging.
        server.userProperties[""] = mutableMapOf("seen" to "m1")
        InAppMessageManager.refresh(context, false)

        setUserId("u1")
        assertEquals("u1", JalsanoStorage.get(context, EXTERNAL_USER_ID))
        // Coming from no id, the earlier state is kept next to the new id.
        assertEquals(mapOf("seen" to "m1", "external_user_id" to "u1"), InAppMessageManager.userState)

        setUserId("u2")
        assertEquals("u2", JalsanoStorage.get(context, EXTERNAL_USER_ID))
        assertEquals(mapOf("external_user_id" to "u2"), InAppMessageManager.userState)

        setUserId("")
        assertNull(JalsanoStorage.get(context, EXTERNAL_USER_ID))
        assertEquals(emptyMap<String, String>(), InAppMessageManager.userState)
    }

    @Test
    fun unreachableServerFails() {
        server.close()
        setUserId("u1", FAILED)
        assertNull(JalsanoStorage.get(context, EXTERNAL_USER_ID))
    }
}
