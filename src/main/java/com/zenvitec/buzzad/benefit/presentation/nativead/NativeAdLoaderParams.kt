/*
 * Holds a caller's options for loading native ads, with a Builder that swaps in a copy for each
 * setter.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

data class NativeAdLoaderParams(
    val count: Int = 1,
    val isImageTypeEnabled: Boolean = false,
    private val refresh: Boolean = false,
    val revenueTypes: List<String>? = null,
    val categories: List<String>? = null,
    val cpsCategories: List<String>? = null,
) {
    fun shouldRefresh() = refresh

    class Builder {
        private var params = NativeAdLoaderParams()

        fun count(count: Int) = apply { params = params.copy(count = count) }
        /**
         * Off by default. In NativeAdLoaderTest an IMAGE ad comes back only when this is on.
         */
        fun imageTypeEnabled(enabled: Boolean) = apply { params = params.copy(isImageTypeEnabled = enabled) }
        fun refresh(refresh: Boolean) = apply { params = params.copy(refresh = refresh) }
        fun revenueTypes(revenueTypes: List<String>?) = apply { params = params.copy(revenueTypes = revenueTypes) }
        fun categories(categories: List<String>?) = apply { params = params.copy(categories = categories) }
        fun cpsCategories(cpsCategories: List<String>?) = apply { params = params.copy(cpsCategories = cpsCategories) }
        fun build() = params
    }
}
