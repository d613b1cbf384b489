/*
 * Tracks one global SDK state, which is null until it is first set.
 */
package tech.jalsano.sdk

enum class JalsanoSdkState { READY, FAILED }

object JalsanoSdkStateManager {
    @Volatile
    var state: JalsanoSdkState? = null
        private set

    fun setState(state: JalsanoSdkState) {
        this.state = state
    }
}
