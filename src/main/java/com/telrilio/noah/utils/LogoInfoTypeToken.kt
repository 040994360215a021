package com.telrilio.noah.utils

import com.telrilio.noah.entries.LogoInfo
import i4.a_2

/**
 * Fixes the generic argument to LogoInfo; Api.getLogo passes an instance of it to the JSON parser.
 */
class LogoInfoTypeToken : a_2<LogoInfo>()
