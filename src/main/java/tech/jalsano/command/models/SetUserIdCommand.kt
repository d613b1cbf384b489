/*
 * Compares the stored external user ID with the payload's ID and, in a background coroutine,
 * stores or removes the ID, refreshes or clears in-app message state as needed, then marks the SDK
 * READY, or FAILED if any step throws.
 */
package tech.jalsano.command.models

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalsano.inapp.InAppMessageManager
import tech.jalsano.sdk.JalsanoSdkState
import tech.jalsano.sdk.JalsanoSdkStateManager
import tech.jalsano.storage.JalsanoStorage
import tech.jalsano.storage.JalsanoStorageItem
import tech.jalsano.utils.Logger
import tech.jalsano.utils.JalsanoUserUtil

class SetUserIdCommand(
    override val payload: SetUserIdPayload,
) : CommandBase() {
    override val commandType: CommandType = CommandType.SET_USER_ID

    override fun execute() {
        super.execute()

        val context = payload.context
        val previousUserId = JalsanoStorage.get(
            context,
            JalsanoStorageItem.EXTERNAL_USER_ID,
        )
        val currentUserId = payload.userId

        // Null and empty count as the same missing ID, so going from null to "" is not treated as
        // a change.
        val areUserIdsSame = (previousUserId.isNullOrEmpty() && currentUserId.isNullOrEmpty()) ||
            (previousUserId == currentUserId)
        // Merge only when a user with no ID gains one: previous null and current "a" give merge
        // true and clear false.
        val shouldMergeData = !areUserIdsSame && previousUserId.isNullOrEmpty()
        // Clearing follows any missing new ID, even when the previous one was also missing;
        // previous "a" and current "" give merge false and clear true.
        val shouldClearData = currentUserId.isNullOrEmpty()

        // Runs on the IO dispatcher so this method returns without waiting for the work to finish.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (!currentUserId.isNullOrEmpty()) {
                    if (!areUserIdsSame) {
                        JalsanoUserUtil.setUserProperties(
                            context,
                            mapOf("external_user_id" to currentUserId),
                        )
                    }
                } else {
                    JalsanoUserUtil.removeUserId(context)
                }

                if (!areUserIdsSame) {
                    InAppMessageManager.refresh(context, shouldMergeData)
                }
                if (shouldClearData) {
                    InAppMessageManager.clearUserState()
                }

                // READY is set only after every step above finishes without throwing.
                JalsanoSdkStateManager.setState(JalsanoSdkState.READY)
            } catch (e: Exception) {
                Logger.e("[Jalsano] setUserId failed", e)
                JalsanoSdkStateManager.setState(JalsanoSdkState.FAILED)
            }
        }
    }
}
