package app.list.range

/**
 * Item at position p is start + p, so start 5 and end 7 give three rows: "5", "6", "7".
 */
class RangeAdapter : ObservableListAdapter<Int>() {
    private var start = 0
    private var end = 0

    override val count: Int
        get() = end - start + 1

    override fun getItemText(position: Int): String {
        return (start + position).toString()
    }

    fun getStart(): Int {
        return start
    }

    fun setEnd(end: Int) {
        if (this.end == end) return
        this.end = end
        // Lowering end below start pulls start down with it: start 5 and setEnd(3) give the single
        // row "3".
        if (start > end) start = end
        notifyChanged()
    }

    fun setStart(start: Int) {
        if (this.start == start) return
        this.start = start
        // Raising start above end pushes end up, so the range never turns negative.
        if (start > end) end = start
        notifyChanged()
    }
}
