/*
 * Plays an app end to end on a Robolectric Activity against StubServer. It renders each CTA state,
 * reads the feed link colour, loads three ads with images allowed, sets and then clears the in-app
 * user id, and opens and then ends an ad session, printing each outcome.
 */
package example

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.auth.*
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.models.UserProfileInternal
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialToFeedLayout
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaViewWithoutIconSmall
import com.zenvitec.buzzad.benefit.presentation.nativead.*
import com.zenvitec.buzzbenefit.BuzzAdError
import com.zenvitec.lib.auth.AuthUseCase
import com.zenvitec.lib.session.domain.SessionUseCase
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import stubs.StubServer
import tech.jalsano.command.models.*
import tech.jalsano.inapp.InAppMessageManager
import tech.jalsano.sdk.*
import tech.jalsano.sdk.JalsanoSdkState.*
import testing.waitFor

/** Plays the app's part: every SDK call, on an Activity, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = StubServer(setOf("unit-1")).use { server ->
        System.setProperty("zenvitec.server", server.url)
        System.setProperty("jalsano.server", server.url)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cta = DefaultCtaViewWithoutIconSmall(activity)
        val link = BuzzInterstitialToFeedLayout(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(cta); addView(link) })
        val text = cta.findViewById<TextView>(R.id.rewardTextView)
        // Renders each state in turn, then prints its text and enabled flag.
        listOf({ cta.renderViewParticipatedState("Install") }, { cta.renderViewParticipatingState("Install") },
            { cta.renderViewRewardAvailableState("Install", 1500) }, { cta.renderViewRewardNotAvailableState("Install") },
        ).forEach { it(); println("button: ${text.text}, enabled ${cta.getChildAt(0).isEnabled}") }
        // The colour prints as eight hex digits, alpha first.
        println("link title colour: #%08X".format(link.findViewById<TextView>(R.id.navigationTitleText).currentTextColor))

        var ads: Any? = null
        NativeAdLoader("unit-1").loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) { ads = nativeAds.map { it.ad } }

            override fun onLoadError(error: BuzzAdError) { ads = error.type }
        }, NativeAdLoaderParams.Builder().count(3).imageTypeEnabled(true).build())
        waitFor { ads != null }
        println("ads: $ads")

        // The empty id is the case that SetUserIdCommandTest shows clearing the stored id and the
        // in-app state.
        for (userId in listOf("u1", "")) {
            // Starting from FAILED means the wait ends only when this command sets READY.
            JalsanoSdkStateManager.setState(FAILED)
            SetUserIdCommand(SetUserIdPayload(activity, userId)).execute()
            waitFor { JalsanoSdkStateManager.state == READY }
            println("setUserId(\"$userId\"): ${JalsanoSdkStateManager.state}, in-app state ${InAppMessageManager.userState}")
        }

        val authManager = AuthManager(activity, "app-1", DataStore(activity), SessionUseCase(), LoadAdIdUseCase(),
            AuthUseCase(), BuzzAdBenefitBaseConfig())
        // The null id on the second pass logs the user out, so the second result is LoggedOut.
        for (userId in listOf("u1", null)) {
            val profile = UserProfileInternal.Builder().userId(userId).build()
            // runBlocking waits on the suspend form, which returns the result directly.
            println("session for $userId: ${runBlocking { authManager.updateUserProfileAndSession(profile) }}")
        }
    }
}
