/*
 * Names the ad formats, the request endpoints and the ad record the server returns.
 */
package com.zenvitec.buzzad.benefit.core.ad

enum class AdType { NATIVE, IMAGE }

enum class RequestTarget(val path: String) { V3_ADS("v3/ads") }

data class Ad(val id: String, val type: AdType)
