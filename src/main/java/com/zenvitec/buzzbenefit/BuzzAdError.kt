/*
 * Error typed by kind. Wrapping another BuzzAdError keeps its type, and any other cause becomes
 * UNKNOWN.
 */
package com.zenvitec.buzzbenefit

class BuzzAdError(val type: Type, cause: Throwable? = null) : Throwable(type.name, cause) {
    constructor(cause: Throwable) : this((cause as? BuzzAdError)?.type ?: Type.UNKNOWN, cause)

    enum class Type { EMPTY_RESPONSE, UNKNOWN }
}
