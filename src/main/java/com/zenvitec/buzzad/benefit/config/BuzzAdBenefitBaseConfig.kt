/*
 * Holds the families-policy switch, off unless a caller passes true.
 */
package com.zenvitec.buzzad.benefit.config

data class BuzzAdBenefitBaseConfig(val isFamiliesPolicyEnabled: Boolean = false)
