package app.list.range

/**
 * Item at position p is start + p, so start 5 and end 7 give three rows: "5", "6", "7".
 */
class RangeAdapter : ObservableListAdapter<Int>() {
    var start = 0
        set(start) {
            if (field == start) return
            field = start
            // Raising start above end pushes end up, so the range never turns negative.
            if (start > end) end = start
            notifyChanged()
        }
    var end = 0
        set(end) {
            if (field == end) return
            field = end
            // Lowering end below start pulls start down with it: start 5 and end = 3 give the
            // single row "3".
            if (start > end) start = end
            notifyChanged()
        }

    override val count: Int
        get() = end - start + 1

    override fun getItemText(position: Int): String {
        return (start + position).toString()
    }
}
