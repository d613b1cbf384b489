/*
 * Base view for a call-to-action button. Subclasses draw four states: participated, participating,
 * reward available with an amount, and reward not available.
 */
package com.zenvitec.buzzbenefit

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BuzzCtaView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun renderViewParticipatedState(callToAction: String)

    abstract fun renderViewParticipatingState(callToAction: String)

    abstract fun renderViewRewardAvailableState(callToAction: String, reward: Int)

    abstract fun renderViewRewardNotAvailableState(callToAction: String)
}
