package com.zenvitec.buzzad.benefit.presentation.nativead

import android.os.Looper
import com.zenvitec.buzzad.benefit.core.ad.AdType.IMAGE
import com.zenvitec.buzzad.benefit.core.ad.AdType.NATIVE
import com.zenvitec.buzzbenefit.BuzzAdError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class NativeAdLoaderTest {
    private val server = StubServer(setOf("unit-1")).also { System.setProperty("zenvitec.server", it.url) }

    @After
    fun tearDown() = server.close()

    private fun load(unitId: String, params: NativeAdLoaderParams): Any? {
        var result: Any? = null
        NativeAdLoader(unitId).loadAds(object : NativeAdLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
                assertTrue(Looper.getMainLooper().isCurrentThread)
                result = nativeAds.map { it.ad.type }
            }

            override fun onLoadError(error: BuzzAdError) {
                result = error.type
            }
        }, params)
        waitFor { result != null }
        return result
    }

    @Test
    fun loadsRequestedTypesUpToCount() {
        assertEquals(listOf(NATIVE, NATIVE), load("unit-1", NativeAdLoaderParams.Builder().count(5).build()))
        val params = NativeAdLoaderParams.Builder().count(3).imageTypeEnabled(true).build()
        assertEquals(listOf(NATIVE, NATIVE, IMAGE), load("unit-1", params))
    }

    @Test
    fun loadAdHandsOnTheFirst() {
        var ad: NativeAd? = null
        NativeAdLoader("unit-1").loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                ad = nativeAd
            }

            override fun onLoadError(error: BuzzAdError) = throw error
        }, NativeAdLoaderParams.Builder().count(2).build())
        waitFor { ad != null }
        assertEquals("unit-1-NATIVE-1", ad?.ad?.id)
    }

    @Test
    fun failuresReachOnLoadError() {
        assertEquals(BuzzAdError.Type.EMPTY_RESPONSE, load("unit-2", NativeAdLoaderParams.Builder().build()))
        server.close()
        assertEquals(BuzzAdError.Type.UNKNOWN, load("unit-1", NativeAdLoaderParams.Builder().build()))
    }
}
