/*
 * Loads ads through NativeAdLoader from a local StubServer set up with unit-1 and checks what
 * reaches the listener: ad types for a batch, an id for a single ad, and error types for an
 * unknown unit and for a closed server.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Looper
import com.zenvitec.buzzad.benefit.core.ad.AdType.IMAGE
import com.zenvitec.buzzad.benefit.core.ad.AdType.NATIVE
import com.zenvitec.buzzbenefit.BuzzAdError
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class NativeAdLoaderTest {
    private val server = StubServer(setOf("unit-1")).also { System.setProperty("zenvitec.server", it.url) }
    /**
     * Holds whatever the last callback delivered; load resets it so waitFor sees only the next
     * one.
     */
    private var result: Any? = null

    @After
    fun tearDown() = server.close()

    private val listener = object : NativeAdLoader.OnAdsLoadedListener, NativeAdLoader.OnAdLoadedListener {
        override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
            // Batch results must arrive on the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread)
            result = nativeAds.map { it.ad.type }
        }

        override fun onAdLoaded(nativeAd: NativeAd) {
            result = nativeAd.ad.id
        }

        override fun onLoadError(error: BuzzAdError) {
            result = error.type
        }
    }

    private fun load(unitId: String, params: NativeAdLoaderParams.Builder = NativeAdLoaderParams.Builder()): Any? {
        result = null
        NativeAdLoader(unitId).loadAds(listener, params.build())
        waitFor { result != null }
        return result
    }

    @Test
    fun loadsRequestedTypesUpToCount() {
        // Five asked for and two NATIVE returned, so the loader may deliver fewer than count.
        assertEquals(listOf(NATIVE, NATIVE), load("unit-1", NativeAdLoaderParams.Builder().count(5)))
        assertEquals(listOf(NATIVE, NATIVE, IMAGE), load("unit-1", NativeAdLoaderParams.Builder().count(3).imageTypeEnabled(true)))
        // loadAd with count 2 still delivers a single ad, the first NATIVE one.
        NativeAdLoader("unit-1").loadAd(listener, NativeAdLoaderParams.Builder().count(2).build())
        waitFor { result is String }
        assertEquals("unit-1-NATIVE-1", result)
    }

    @Test
    fun failuresReachOnLoadError() {
        // A unit the server was not given yields EMPTY_RESPONSE, and a closed server yields
        // UNKNOWN.
        assertEquals(BuzzAdError.Type.EMPTY_RESPONSE, load("unit-2"))
        server.close()
        assertEquals(BuzzAdError.Type.UNKNOWN, load("unit-1"))
    }
}
