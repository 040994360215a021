/*
 * Base for list sources that expose a count and text for each position. It forwards change notices
 * through one DataSetObservable to the registered observers, and subclasses such as RangeAdapter
 * call notifyChanged after their data changes.
 */
package app.list.range

import android.database.DataSetObservable
import android.database.DataSetObserver

abstract class ObservableListAdapter<T> {
    val isEmpty: Boolean get() = count == 0
    abstract val count: Int
    abstract fun getItemText(position: Int): String

    private val observable = DataSetObservable()

    fun notifyChanged() {
        observable.notifyChanged()
    }

    fun registerObserver(observer: DataSetObserver) {
        observable.registerObserver(observer)
    }

    fun unregisterObserver(observer: DataSetObserver) {
        observable.unregisterObserver(observer)
    }
}
