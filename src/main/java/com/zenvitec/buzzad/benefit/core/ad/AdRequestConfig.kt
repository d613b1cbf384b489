/*
 * Describes one ad request: how many ads, which types, whether to refresh, and optional
 * revenue-type and category filters.
 */
package com.zenvitec.buzzad.benefit.core.ad

data class AdRequestConfig(
    val count: Int = 1,
    val supportedTypes: List<AdType> = listOf(AdType.NATIVE),
    val refresh: Boolean = false,
    val revenueTypes: List<String>? = null,
    val categories: List<String>? = null,
    val cpsCategories: List<String>? = null,
) {
    class Builder {
        /**
         * Starts from the defaults: one NATIVE ad, no refresh and no filters. Each setter replaces
         * config with a copy, so unset fields keep those defaults and build can be called more
         * than once.
         */
        private var config = AdRequestConfig()

        fun count(count: Int) = apply { config = config.copy(count = count) }
        fun supportedTypes(supportedTypes: List<AdType>) = apply { config = config.copy(supportedTypes = supportedTypes) }
        fun refresh(refresh: Boolean) = apply { config = config.copy(refresh = refresh) }
        fun revenueTypes(revenueTypes: List<String>?) = apply { config = config.copy(revenueTypes = revenueTypes) }
        fun categories(categories: List<String>?) = apply { config = config.copy(categories = categories) }
        fun cpsCategories(cpsCategories: List<String>?) = apply { config = config.copy(cpsCategories = cpsCategories) }
        fun build() = config
    }
}
