/*
 * Takes device, locale, app-version, carrier, permission and power facts from the context once, in
 * the constructor, so later changes are not seen by the same instance.
 */
package com.zenvitec.buzzad.benefit.core.network

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

class ParamsBuilder(context: Context) {
    val deviceName: String = Build.MODEL
    /**
     * Pixel width and height joined by x, for example 1080x2400.
     */
    val deviceResolution: String = context.resources.displayMetrics.run { "${widthPixels}x$heightPixels" }
    /**
     * Only the first of the user's preferred locales.
     */
    val locale: Locale = context.resources.configuration.locales[0]
    val appVersionCode: Long = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
    val carrier: String? = context.getSystemService(TelephonyManager::class.java).networkOperatorName
    /**
     * The secure-settings device id, which can be null.
     */
    val serial: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    val packageName: String = context.packageName
    /**
     * True while the app is still under battery optimization, the negation of the platform's
     * ignoring check.
     */
    val isInBatteryOptimizations =
        !context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(packageName)
    val isBackgroundRestricted = context.getSystemService(ActivityManager::class.java).isBackgroundRestricted
    val hasOverlayPermission = Settings.canDrawOverlays(context)
}
