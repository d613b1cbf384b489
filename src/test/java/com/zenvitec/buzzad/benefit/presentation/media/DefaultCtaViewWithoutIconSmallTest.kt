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
    private val text: TextView = view.findViewById(R.id.rewardTextView)

    private fun assertShows(expected: String, enabled: Boolean) {
        assertEquals(expected, text.text.toString())
        assertEquals(enabled, view.getChildAt(0).isEnabled)
        assertEquals(if (enabled) 1f else 0.6f, background.alpha)
    }

    @Test
    fun rendersEachStateAndRetints() {
        assertEquals(0xFF2F6BFF.toInt(), background.backgroundTintList?.defaultColor)
        view.renderViewParticipatedState("Install")
        assertShows("참여 완료", false)
        view.renderViewParticipatingState("Install")
        assertShows("참여 확인 중", true)
        view.renderViewRewardAvailableState("Install", 1500)
        assertShows("+1,500P", true)
        view.renderViewRewardNotAvailableState("Install")
        assertShows("Install", true)

        view.setCustomBackgroundColor(Color.RED)
        assertEquals(Color.RED, background.backgroundTintList?.defaultColor)
        view.setCustomBackgroundColor(null)
        assertEquals(Color.RED, background.backgroundTintList?.defaultColor)
    }
}
