/*
 * Captures the generic LogoInfo type for Gson, used when Api parses logo responses.
 */
package com.telrilio.noah.utils

import com.telrilio.noah.entries.LogoInfo
import com.google.gson.reflect.TypeToken

class LogoInfoTypeToken : TypeToken<LogoInfo>()
