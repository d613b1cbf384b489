/*
 * Base for commands that carry a payload and a type; execute does nothing unless a subclass
 * overrides it.
 */
package tech.jalsano.command.models

import android.content.Context

abstract class CommandBase {
    abstract val payload: Any
    abstract val commandType: CommandType

    open fun execute() {}
}

enum class CommandType { SET_USER_ID }

data class SetUserIdPayload(val context: Context, val userId: String?)
