/*
 * Process-wide bus that any thread may publish to; each listener receives only later events of the
 * type it asked for.
 */
package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    private val bus = PublishSubject.create<Any>().toSerialized()

    fun publish(event: Any) = bus.onNext(event)

    fun <T> listen(eventType: Class<T>): Observable<T> = bus.ofType(eventType)
}
