/*
 * Exception carrying its message plus an ErrorType, whose only value is GOOGLE_AGE_POLICY.
 */
package com.zenvitec.buzzad.benefit.core.network

class ApiException(message: String, val errorType: ErrorType) : Exception(message) {
    enum class ErrorType { GOOGLE_AGE_POLICY }
}
