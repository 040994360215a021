/*
 * Concatenates the arguments whose string form is non-empty, e.g. ("a", "", 3) gives "a3".
 */
package util

object StringUtils {

    @JvmStatic
    fun joinNonEmpty(vararg strArray: Any): String {
        return StringBuilder().apply {
            for (s in strArray) {
                if (s.toString().isNotEmpty()) append(s)
            }
        }.toString()
    }
}
