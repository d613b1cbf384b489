/*
 * Checks that the feed link layout tints its navigation icon and title with the global theme
 * colour when it is built, and switches both to a theme set later.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.BuzzThemeInternal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BuzzInterstitialToFeedLayoutTest {
    private val layout = BuzzInterstitialToFeedLayout(RuntimeEnvironment.getApplication())

    private fun assertColored(color: Int) {
        val icon = layout.findViewById<ImageView>(R.id.navigationIcon).drawable
        // Reads the icon tint by reflection from the drawable's shared state field, so the check
        // is on the tint itself and not on drawn pixels.
        assertEquals(color, ReflectionHelpers.getField<ColorStateList>(icon.constantState, "mTint").defaultColor)
        assertEquals(color, layout.findViewById<TextView>(R.id.navigationTitleText).currentTextColor)
    }

    @Test
    fun takesGlobalThemeThenGivenTheme() {
        assertColored(BuzzThemeInternal.getGlobalTheme().colorPrimary())
        layout.setBuzzAdTheme(BuzzInterstitialThemeInternal(Color.RED))
        assertColored(Color.RED)
    }
}
