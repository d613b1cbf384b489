/*
 * Inflates the small CTA-without-icon layout and holds its root, background view and reward text
 * view.
 */
package com.zenvitec.buzzad.benefit.nativead.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.buzzad.benefit.nativead.R

class BuzzNativeAdViewCtaWithoutIconSmallBinding private constructor(
    val root: View,
    val backgroundView: View,
    val rewardTextView: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BuzzNativeAdViewCtaWithoutIconSmallBinding {
            // Inflates detached and adds the root only when asked, so a null parent with
            // attachToParent true skips attaching.
            val root = inflater.inflate(R.layout.buzz_native_ad_view_cta_without_icon_small, parent, false)
            if (attachToParent) parent?.addView(root)
            return BuzzNativeAdViewCtaWithoutIconSmallBinding(root, root.findViewById(R.id.backgroundView), root.findViewById(R.id.rewardTextView))
        }
    }
}
