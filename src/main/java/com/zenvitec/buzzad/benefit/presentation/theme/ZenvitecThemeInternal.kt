/*
 * Base theme that exposes its primary colour through a method, shared by subclasses.
 */
package com.zenvitec.buzzad.benefit.presentation.theme

open class ZenvitecThemeInternal(private val colorPrimary: Int) {
    fun colorPrimary(): Int = colorPrimary
}
