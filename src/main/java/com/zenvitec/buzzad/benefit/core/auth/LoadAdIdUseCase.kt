/*
 * Reads the advertising id from Play services on the IO scheduler, only once subscribed; a failed
 * lookup becomes the Single's error.
 */
package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class LoadAdIdUseCase {
    operator fun invoke(context: Context): Single<String> =
        Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context).id }.subscribeOn(Schedulers.io())
}
