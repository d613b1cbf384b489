/*
 * Loads native ads for one unit id through AdsLoader and hands them to callback listeners. The
 * public loadAds builds an AdRequestConfig from NativeAdLoaderParams, runs the internal
 * Single-returning loadAds, and routes success or any failure to the listener, with failures
 * wrapped in BuzzAdError. loadAd is a single-ad adapter over the same path that forwards only the
 * first result. The internal loadAds turns an empty result into an error, so listeners never
 * receive an empty list.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.ad.RequestTarget
import com.zenvitec.buzzbenefit.BuzzAdError
import com.zenvitec.dagger.base.qualifier.UnitId

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class NativeAdLoader
    @Inject
    constructor(
        @UnitId private val unitId: String,
    ) {
        private val adsLoader = AdsLoader(unitId)
        private val disposables = CompositeDisposable()

        fun loadAd(
            listener: OnAdLoadedListener,
            params: NativeAdLoaderParams? = null,
        ) {
            loadAds(
                object : OnAdsLoadedListener {
                    override fun onAdsLoaded(nativeAds: Collection<NativeAd>) {
                        // first() cannot throw here because an empty ad list is turned into an
                        // EMPTY_RESPONSE error before this callback runs.
                        listener.onAdLoaded(nativeAds.first())
                    }

                    override fun onLoadError(error: BuzzAdError) {
                        listener.onLoadError(error)
                    }
                },
                params,
            )
        }

        fun loadAds(
            listener: OnAdsLoadedListener,
            params: NativeAdLoaderParams? = null,
        ) {
            // Null params fall back to the builder's defaults.
            // Both callbacks run on the main thread. Each subscription is kept in disposables.
            loadAds(params ?: NativeAdLoaderParams.Builder().build())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { nativeAds -> notifyAdsLoaded(listener, nativeAds) },
                    { throwable -> notifyLoadError(listener, throwable) },
                ).let(disposables::add)
        }

        // Each Ad is converted with this loader's unitId, and an empty conversion result fails the
        // Single instead of succeeding, so callers of this method only see a non-empty list on
        // success.
        internal fun loadAds(params: NativeAdLoaderParams): Single<List<NativeAd>> {
            return adsLoader
                .load(
                    buildRequestConfig(params),
                    RequestTarget.V3_ADS,
                ).flatMap { ads ->
                    val nativeAds = ads.map { NativeAd.fromAd(it, unitId) }
                    if (nativeAds.isEmpty()) {
                        Single.error(BuzzAdError(BuzzAdError.Type.EMPTY_RESPONSE))
                    } else {
                        Single.just(nativeAds)
                    }
                }
        }

        private fun notifyAdsLoaded(
            listener: OnAdsLoadedListener,
            ads: List<NativeAd>,
        ) {
            listener.onAdsLoaded(ads)
        }

        private fun notifyLoadError(
            listener: OnAdsLoadedListener,
            throwable: Throwable,
        ) {
            // Every failure, including the EMPTY_RESPONSE error from the internal loadAds, reaches
            // the listener as a BuzzAdError built from the throwable.
            listener.onLoadError(BuzzAdError(throwable))
        }

        private fun buildRequestConfig(params: NativeAdLoaderParams): AdRequestConfig {
            // NATIVE is always requested and IMAGE is added only when enabled, e.g.
            // isImageTypeEnabled true gives [NATIVE, IMAGE] and false gives [NATIVE].
            val supportedTypes =
                ArrayList<AdType>().apply {
                    add(AdType.NATIVE)
                    if (params.isImageTypeEnabled) {
                        add(AdType.IMAGE)
                    }
                }
            return AdRequestConfig
                .Builder()
                .count(params.count)
                .supportedTypes(supportedTypes)
                .refresh(params.shouldRefresh())
                .revenueTypes(params.revenueTypes)
                .categories(params.categories)
                .cpsCategories(params.cpsCategories)
                .build()
        }

        // Receives the full list from loadAds; onLoadError also covers an empty response.
        interface OnAdsLoadedListener {
            fun onAdsLoaded(nativeAds: Collection<NativeAd>)

            fun onLoadError(error: BuzzAdError)
        }

        interface OnAdLoadedListener {
            fun onAdLoaded(nativeAd: NativeAd)

            fun onLoadError(error: BuzzAdError)
        }
    }
