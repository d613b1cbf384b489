/*
 * Holds one shared theme with a fixed primary colour, returned by getGlobalTheme.
 */
package com.zenvitec.buzzad.benefit.presentation

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecThemeInternal

object BuzzThemeInternal {
    private val globalTheme = ZenvitecThemeInternal(0xFF2F6BFF.toInt())

    @JvmStatic
    fun getGlobalTheme(): ZenvitecThemeInternal = globalTheme
}
