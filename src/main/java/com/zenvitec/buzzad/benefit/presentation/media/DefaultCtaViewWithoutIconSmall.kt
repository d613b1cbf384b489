/*
 * Renders a small call-to-action button without an icon, switching its label and enabled state for
 * each participation state reported through the BuzzCtaView render callbacks. Every render method
 * sets isEnabled and the text first, then calls updateBackgroundState, which reapplies the
 * background tint and derives alpha from that enabled flag. A caller-set color survives later
 * state changes because the tint is read from customBackgroundColor each time.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.zenvitec.buzzad.benefit.nativead.databinding.BuzzNativeAdViewCtaWithoutIconSmallBinding
import com.zenvitec.buzzbenefit.BuzzCtaView
import com.zenvitec.buzzresource.R

import java.util.Locale

class DefaultCtaViewWithoutIconSmall
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : BuzzCtaView(context, attributeSet, defStyleAttr) {
        private val binding: BuzzNativeAdViewCtaWithoutIconSmallBinding =
            BuzzNativeAdViewCtaWithoutIconSmallBinding.inflate(LayoutInflater.from(context), this, true)

        // Background tint that defaults to the accent color resource and changes only through
        // setCustomBackgroundColor.
        private var customBackgroundColor: Int = ContextCompat.getColor(context, R.color.zenvitec_color_primary_bg_accent_default)

        init {
            ViewCompat.setBackgroundTintList(
                binding.backgroundView,
                ColorStateList.valueOf(customBackgroundColor),
            )
        }

        private fun updateBackgroundState() {
            ViewCompat.setBackgroundTintList(
                binding.backgroundView,
                ColorStateList.valueOf(customBackgroundColor),
            )

            // Disabled shows at 0.6 alpha, so only the participated state is dimmed; this reads
            // isEnabled, which is why each render method sets it before calling here.
            binding.backgroundView.alpha = if (binding.root.isEnabled) 1.0f else 0.6f
        }

        override fun renderViewParticipatedState(callToAction: String) {
            binding.root.isEnabled = false
            binding.rewardTextView.text = "참여 완료"
            updateBackgroundState()
        }

        override fun renderViewParticipatingState(callToAction: String) {
            binding.root.isEnabled = true
            binding.rewardTextView.text = "참여 확인 중"
            updateBackgroundState()
        }

        override fun renderViewRewardAvailableState(
            callToAction: String,
            reward: Int,
        ) {
            binding.root.isEnabled = true
            // Groups thousands with a comma regardless of device locale, e.g. reward 1500 becomes
            // "+1,500P".
            binding.rewardTextView.text = String.format(Locale.US, "+%,dP", reward)

            updateBackgroundState()
        }

        override fun renderViewRewardNotAvailableState(callToAction: String) {
            binding.root.isEnabled = true
            binding.rewardTextView.text = callToAction
            updateBackgroundState()
        }

        fun setCustomBackgroundColor(color: Int?) {
            // Null keeps the current color, yet the background is still refreshed below.
            color?.let {
                customBackgroundColor = it
            }
            updateBackgroundState()
        }
    }
