/*
 * Pairs a loaded ad with its unit id; only fromAd creates one.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.Ad

class NativeAd private constructor(val ad: Ad, val unitId: String) {
    companion object {
        @JvmStatic
        fun fromAd(ad: Ad, unitId: String) = NativeAd(ad, unitId)
    }
}
