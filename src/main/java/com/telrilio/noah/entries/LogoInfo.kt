/*
 * Pairs a company code with an optional logo URL.
 */
package com.telrilio.noah.entries

data class LogoInfo(
    val company_code:String,
    val url:String?,
)
