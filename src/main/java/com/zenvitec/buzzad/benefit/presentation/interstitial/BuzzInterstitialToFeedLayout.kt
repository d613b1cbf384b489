/*
 * Inflates the interstitial ad-link row into this LinearLayout and tints its navigation icon and
 * title text with a theme's primary color. The color is applied at construction from the global
 * theme and again whenever setBuzzAdTheme swaps in another theme.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.zenvitec.buzzad.benefit.presentation.BuzzThemeInternal
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecThemeInternal

class BuzzInterstitialToFeedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val rootView: View = inflate(context, R.layout.buzz_interstitial_view_interstitial_ad_link, this)

    private val navigationIcon: ImageView = rootView.findViewById(R.id.navigationIcon)
    private val titleText: TextView = rootView.findViewById(R.id.navigationTitleText)

    /**
     * Starts as the global theme and is replaced only through setBuzzAdTheme.
     */
    private var theme: ZenvitecThemeInternal = BuzzThemeInternal.getGlobalTheme()

    init {
        updateColors()
    }

    private fun updateColors() {
        theme.colorPrimary().let { color ->
            val drawable: Drawable = DrawableCompat.wrap(navigationIcon.drawable).mutate()
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP)
            DrawableCompat.setTint(drawable, color)
            titleText.setTextColor(color)
        }
    }

    fun setBuzzAdTheme(buzzAdTheme: BuzzInterstitialThemeInternal) {
        theme = buzzAdTheme
        updateColors()
    }
}
