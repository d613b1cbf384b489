/*
 * Blocks a user only when the families policy is on and the profile has a birth year that gives an
 * age under 14.
 */
package com.zenvitec.buzzad.benefit.policy

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import java.util.Calendar

class IsRestrictedByFamiliesPolicyUseCase(
    private val config: BuzzAdBenefitBaseConfig,
    private val userProfile: UserProfileInternal,
) {
    operator fun invoke(userProfile: UserProfileInternal = this.userProfile): Boolean {
        val birthYear = userProfile.birthYear ?: return false
        // Age is the calendar year minus the birth year: 13 is blocked, 14 is not.
        return config.isFamiliesPolicyEnabled && Calendar.getInstance().get(Calendar.YEAR) - birthYear < 14
    }
}
