/*
 * Walks the small CTA view through its four states, checking the text, whether the button is
 * enabled, the background alpha and the tint. It then checks that a null custom colour leaves the
 * last colour in place.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zenvitec.buzzad.benefit.nativead.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultCtaViewWithoutIconSmallTest {
    private val view = DefaultCtaViewWithoutIconSmall(RuntimeEnvironment.getApplication())
    private val background: View = view.findViewById(R.id.backgroundView)

    /**
     * The default tint is the same literal as BuzzThemeInternal's global colour; disabled shows at
     * 0.6 alpha and enabled at 1.
     */
    private fun assertShows(text: String, enabled: Boolean, color: Int = 0xFF2F6BFF.toInt()) {
        assertEquals(text, view.findViewById<TextView>(R.id.rewardTextView).text.toString())
        assertEquals(enabled, view.getChildAt(0).isEnabled)
        assertEquals(if (enabled) 1f else 0.6f, background.alpha)
        assertEquals(color, background.backgroundTintList?.defaultColor)
    }

    @Test
    fun rendersEachStateAndRetints() {
        view.renderViewParticipatedState("Install")
        assertShows("참여 완료", false)
        view.renderViewParticipatingState("Install")
        assertShows("참여 확인 중", true)
        view.renderViewRewardAvailableState("Install", 1500)
        // A reward of 1500 is shown with a grouping separator and a P suffix.
        assertShows("+1,500P", true)
        view.renderViewRewardNotAvailableState("Install")
        assertShows("Install", true)
        view.setCustomBackgroundColor(Color.RED)
        // Null keeps RED instead of restoring the default.
        view.setCustomBackgroundColor(null)
        assertShows("Install", true, Color.RED)
    }
}
