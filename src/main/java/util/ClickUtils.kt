/*
 * Reports whether a click comes within 300 ms of the last accepted one.
 */
package util

object ClickUtils {
    private var lastClickTime: Long = 0

    @JvmStatic
    val isFastClick: Boolean
        get() {
            val time = System.currentTimeMillis()
            val sinceLastClick = time - lastClickTime
            // Fast clicks leave lastClickTime as it is, so the window runs from the last accepted
            // click; a gap of 0 ms counts as a new click.
            return if (sinceLastClick in 1..300) {
                // 双击事件间隔
                true
            } else {
                lastClickTime = time
                false
            }
        }
}
