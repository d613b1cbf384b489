/*
 * Carries a user's identity, session fields and ad id. For example, two profiles that differ only
 * in sessionKey still count as the same user.
 */
package com.zenvitec.buzzad.benefit.core.models

data class UserProfileInternal(
    val userId: String? = null,
    val sessionKey: String? = null,
    val userDeviceId: String? = null,
    val adId: String? = null,
    val birthYear: Int? = null,
    val gender: String? = null,
) {
    // Who the user is; the session fields and the ad id do not count.
    fun isSameUser(other: UserProfileInternal) =
        userId == other.userId && birthYear == other.birthYear && gender == other.gender

    /**
     * Starts from a given profile when one is passed, so a caller can change a few fields and keep
     * the rest. Each setter swaps in a copy, and passing null clears that field.
     */
    class Builder(private var profile: UserProfileInternal = UserProfileInternal()) {
        fun userId(userId: String?) = apply { profile = profile.copy(userId = userId) }
        fun sessionKey(sessionKey: String?) = apply { profile = profile.copy(sessionKey = sessionKey) }
        fun userDeviceId(userDeviceId: String?) = apply { profile = profile.copy(userDeviceId = userDeviceId) }
        fun adId(adId: String?) = apply { profile = profile.copy(adId = adId) }
        fun birthYear(birthYear: Int?) = apply { profile = profile.copy(birthYear = birthYear) }
        fun gender(gender: String?) = apply { profile = profile.copy(gender = gender) }
        fun build() = profile
    }
}
