/*
 * Theme for the interstitial views that adds nothing to its base primary colour.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecThemeInternal

class BuzzInterstitialThemeInternal(colorPrimary: Int) : ZenvitecThemeInternal(colorPrimary)
