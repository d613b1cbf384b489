/*
 * Keeps the current user profile in a DataStore and turns a new profile into a server session plus
 * an auth token. The suspending updateUserProfileAndSession runs a fixed chain. It reuses the
 * cached token for the same user. Otherwise it invalidates the old session and then either logs
 * out on an empty userId, stops under the families policy, or fetches the ad id, requests a
 * session, stores its key and device id, and logs in. Stored profiles go through saveUserProfile,
 * which keeps the field, the DataStore entry and the VersionContext marker in step, while the
 * listener overload runs the chain on the IO dispatcher and reports on the main thread.
 */
package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import android.os.Build
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.VersionContext
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder
import com.zenvitec.buzzad.benefit.core.utils.FileUtils
import com.zenvitec.buzzad.benefit.event.SessionChangedEvent
import com.zenvitec.buzzad.benefit.event.SessionReadyEvent
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.auth.Account
import com.zenvitec.lib.auth.AuthUseCase
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.lib.session.domain.SessionUseCase
import com.zenvitec.lib.session.domain.model.SessionRequest
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

class AuthManager @Inject constructor(
    private val context: Context,
    @AppId private val appId: String,
    private val dataStore: DataStore,
    private val sessionUseCase: SessionUseCase,
    private val loadAdIdUseCase: LoadAdIdUseCase,
    private val authUseCase: AuthUseCase,
    buzzAdBenefitBaseConfig: BuzzAdBenefitBaseConfig
) {
    /**
     * Read from the DataStore during construction, falling back to an empty built profile when
     * nothing is stored; only saveUserProfile reassigns it afterwards.
     */
    var userProfile: UserProfileInternal = loadUserProfile()
        private set

    /**
     * Property initializers run in declaration order, so this receives the profile already loaded
     * above rather than an uninitialized value.
     */
    val isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase =
        IsRestrictedByFamiliesPolicyUseCase(buzzAdBenefitBaseConfig, userProfile)

    private val versionContext = VersionContext(dataStore)

    /**
     * The key is cleared by resetSession, by logout, and by the failure paths that save the
     * builder with sessionKey(null).
     */
    fun isSessionReady(): Boolean {
        return userProfile.sessionKey != null
    }

    /**
     * The one-argument call resolves to the suspending overload, because it needs no default
     * argument, so the caller waits for the whole chain; its result is dropped.
     */
    suspend fun resetSession() {
        updateUserProfileAndSession(
            UserProfileInternal.Builder(userProfile).sessionKey(null).userDeviceId(null).build()
        )
    }

    fun updateUserProfileAndSession(
        userProfile: UserProfileInternal,
        sessionReadyListener: SessionReadyListenerInternal? = null
    ) {
        // Each call starts its own coroutine whose job is not kept; with a null listener the
        // result is simply discarded.
        CoroutineScope(Dispatchers.IO).launch {
            val result = updateUserProfileAndSession(userProfile)
            withContext(Dispatchers.Main) {
                if (result is SessionReadyResult.Success) {
                    sessionReadyListener?.onSuccess(result.authToken)
                } else if (result is SessionReadyResult.Failure) {
                    sessionReadyListener?.onFailure(result.throwable)
                } else if (result is SessionReadyResult.LoggedOut) {
                    sessionReadyListener?.loggedOut()
                }
            }
        }
    }

    suspend fun updateUserProfileAndSession(userProfile: UserProfileInternal): SessionReadyResult {
        // Read first so the same-user shortcut can answer without any network call.
        val cachedToken = authUseCase.authToken()

        /** Skips the SDK's session update if the user does not change.  */
        if (this.userProfile.isSameUser(userProfile) && cachedToken != null && !versionContext.needToUpdateProfileForThisVersion()) {
            BuzzLog.d(
                TAG, "updateUserProfileAndSession: Same user detected. " +
                        "Reusing previously issued session.\n" +
                        "\tOLD: ${this.userProfile}\n" +
                        "\tNEW: $userProfile"
            )
            // Returns without saving anything; a missing token or a version that still needs a
            // profile update sends the call down the full path instead.
            return SessionReadyResult.Success(cachedToken)
        }

        // The old session is dropped before logout, the policy check or a new login; if this
        // fails, nothing is saved and the stored profile stays as it was.
        try {
            sessionUseCase.invalidateSession().await()
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to invalidate the session", e)
            return SessionReadyResult.Failure(e)
        }

        // For example, userId "" saves an empty profile (clearing the cache dir if the old userId
        // differed), logs out and returns LoggedOut without publishing events.
        if (userProfile.userId.isNullOrEmpty()) { //Logout case
            BuzzLog.d(TAG, "Deletes all user information, including the session, because userProfile.userId is null or empty. (Logout)")
            saveUserProfile(UserProfileInternal.Builder().build())
            authUseCase.logOut()
            return SessionReadyResult.LoggedOut
        }

        // The caller's adId, sessionKey and userDeviceId are never carried over; every later
        // failure saves this cleared form.
        val builder = UserProfileInternal.Builder(userProfile)
            .adId(null)
            .sessionKey(null)
            .userDeviceId(null)

        // On restriction the profile is saved without a session and no ad id is fetched.
        if (isRestrictedByFamiliesPolicyUseCase.invoke(userProfile)) {
            BuzzLog.d(
                TAG,
                "Deletes the session by applying the Google Family Policy because the user’s age is under 14."
            )
            saveUserProfile(builder.build())
            return SessionReadyResult.Failure(
                ApiException(
                    "Families poilicy mode is enabled and the user is a child.",
                    ApiException.ErrorType.GOOGLE_AGE_POLICY
                )
            )
        }

        val adId = try {
            loadAdIdUseCase(context).await()
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to get the adId", e)
            saveUserProfile(builder.build())
            return SessionReadyResult.Failure(e)
        }

        builder.adId(adId)

        // buildSessionRequest asserts adId and userId non-null; a null throws inside this try and
        // is returned as a Failure.
        val session = try {
            sessionUseCase.getSession(buildSessionRequest(builder.build())).await()
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to get the session", e)
            saveUserProfile(builder.build())
            return SessionReadyResult.Failure(e)
        }

        // Saved before login, so if logIn fails the session key stays stored and isSessionReady
        // reports true even though Failure is returned.
        saveUserProfile(
            builder
                .sessionKey(session.sessionKey)
                .userDeviceId(session.deviceId)
                .build()
        )

        val authToken = try {
            authUseCase.logIn(Account(appId, userProfile.userId)).await()
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Failed to get the token", e)
            return SessionReadyResult.Failure(e)
        }

        // Events go out only after a token is obtained, on the thread the coroutine is running on.
        publishSessionReadyEvent()
        publishSessionChangedEvent()
        return SessionReadyResult.Success(authToken)
    }

    private fun loadUserProfile(): UserProfileInternal {
        return dataStore.get(KEY_USER_PROFILE, UserProfileInternal::class.java)
            ?: UserProfileInternal.Builder().build()
    }

    /**
     * A userId change, e.g. "a" to "b" or "a" to null on logout, clears the cache dir; a failure
     * there is only logged and the save still proceeds.
     */
    private fun saveUserProfile(newUserProfile: UserProfileInternal) {
        if (newUserProfile.userId != userProfile.userId) {
            try {
                FileUtils.clearCacheDir(context)
            } catch (e: Exception) {
                BuzzLog.d(TAG, "Failed to delete cache dir. ", e)
            }
        }
        userProfile = newUserProfile
        dataStore.set(KEY_USER_PROFILE, newUserProfile)
        versionContext.markProfileUpdatedForThisVersion()
    }

    private fun buildSessionRequest(userProfile: UserProfileInternal): SessionRequest {
        val paramsBuilder = ParamsBuilder(context)
        return SessionRequest(
            profileAppId = appId,
            adId = userProfile.adId!!,
            profileUserId = userProfile.userId!!,
            deviceModel = paramsBuilder.deviceName,
            deviceResolution = paramsBuilder.deviceResolution,
            deviceLocale = paramsBuilder.locale.toString(),
            appVersionCode = paramsBuilder.appVersionCode,
            userBirthYear = userProfile.birthYear,
            deviceCarrier = paramsBuilder.carrier,
            osVersion = Build.VERSION.SDK_INT,
            deviceSerialHash = paramsBuilder.serial,
            profileUserGender = userProfile.gender,
            packageName = paramsBuilder.packageName,
            isInBatteryOptimizations = paramsBuilder.isInBatteryOptimizations,
            isBackgroundRestricted =  paramsBuilder.isBackgroundRestricted,
            hasOverlayPermission = paramsBuilder.hasOverlayPermission
        )
    }

    private fun publishSessionReadyEvent() {
        RxBus.publish(SessionReadyEvent())
    }

    private fun publishSessionChangedEvent() {
        RxBus.publish(SessionChangedEvent())
    }

    companion object {
        private const val TAG = "AuthManager"
        /**
         * Shared by loadUserProfile and saveUserProfile; changing it would leave existing stored
         * profiles unread.
         */
        private const val KEY_USER_PROFILE = "user-profile"
    }
}
