/*
 * Polls for up to 10 s, draining the main looper between checks, and returns quietly on timeout.
 */
package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
