/*
 * Fetches ads for one unit by posting unitId and config as JSON to the target path on the IO
 * scheduler, then parses the answer as an Ad array.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.google.gson.Gson
import com.zenvitec.lib.post
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AdsLoader(private val unitId: String) {
    fun load(config: AdRequestConfig, target: RequestTarget): Single<List<Ad>> =
        Single.fromCallable {
            val answer = post(target.path, Gson().toJson(mapOf("unitId" to unitId, "config" to config)))
            Gson().fromJson(answer, Array<Ad>::class.java).toList()
        }.subscribeOn(Schedulers.io())
}
