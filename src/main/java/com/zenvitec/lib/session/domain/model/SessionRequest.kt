/*
 * Holds the device, app and user facts sent when asking for a session, and the key and device id
 * that come back.
 */
package com.zenvitec.lib.session.domain.model

data class SessionRequest(
    val profileAppId: String,
    val adId: String,
    val profileUserId: String,
    val deviceModel: String,
    val deviceResolution: String,
    val deviceLocale: String,
    val appVersionCode: Long,
    val userBirthYear: Int?,
    val deviceCarrier: String?,
    val osVersion: Int,
    val deviceSerialHash: String?,
    val profileUserGender: String?,
    val packageName: String,
    val isInBatteryOptimizations: Boolean,
    val isBackgroundRestricted: Boolean,
    val hasOverlayPermission: Boolean,
)

/**
 * The server's answer to a session request.
 */
data class Session(val sessionKey: String, val deviceId: String)
