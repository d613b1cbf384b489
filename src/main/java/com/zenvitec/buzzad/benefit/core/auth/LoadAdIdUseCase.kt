package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The advertising id from Google Play services, fetched off the main thread. */
class LoadAdIdUseCase {
    operator fun invoke(context: Context): Single<String> =
        Single.fromCallable { AdvertisingIdClient.getAdvertisingIdInfo(context).id }.subscribeOn(Schedulers.io())
}
