/*
 * A RecyclerView adapter that inflates a registered layout for each view type and binds every item
 * into it through data binding. Callers register layouts with addLayout and fixed extra variables
 * with addVariable before views are created. onCreateViewHolder inflates the view, attaches click
 * handlers and builds a holder that applies the fixed variables once. onBindViewHolder stores the
 * position as a view tag and binds the item and position. The click handlers read that tag, so
 * each click reports the position from the view's latest bind.
 */
package ui.binding

import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.extensions.inflate
import binding.BindingIds
import com.telrilio.common.R

/**
 * Generic data bound adapter to use with list controls
 *
 * @param <T> Type of the bound data items
 */
open class Adapter<T> : RecyclerView.Adapter<Adapter.BindingViewHolder>() {

    /**
     * Gets the list of data items managed by the Adapter
     *
     * @return List of data items to be bound in the layout
     */

    var items: MutableList<T> = mutableListOf()
        private set
    private var clickDisabled = false

    protected lateinit var context: Context

    /**
     * Both arrays are keyed by view type: one maps to a layout resource, the other to the binding
     * variable id that receives the item.
     */
    private val layoutIds = SparseIntArray()
    private val variableIds = SparseIntArray()
    private var onItemClickListener: ((position: Int) -> Unit)? = null
    private val childClickListeners = SparseArray<(Int, Int) -> Unit>()
    private var itemTypeResolver: ((position: Int) -> Int)? = null
    /**
     * Stays null until the first addVariable call and holds one list of fixed variables per view
     * type.
     */
    private var variableMap: SparseArray<MutableList<VariableBinding>>? = null

    class VariableBinding(val variableId: Int, val data: Any)

    class BindingViewHolder(item: View, private val viewType: Int, private val variableList: SparseArray<MutableList<VariableBinding>>?) : RecyclerView.ViewHolder(item) {

        val rootView: View
        private val binding: ViewDataBinding?

        init {
            this.rootView = item
            this.binding = DataBindingUtil.bind<ViewDataBinding>(item)
            // Runs once per holder, so variables added after a holder exists never reach that
            // holder.
            bindVariables()
        }

        private fun bindVariables() {
            if (variableList == null) return
            val variables = variableList[viewType]
            if (variables == null || variables.isEmpty()) return
            for (variable in variables) {
                binding?.setVariable(variable.variableId, variable.data)
            }
        }


        /**
         * executePendingBindings applies the changes at once, so a recycled view never shows the
         * previous item's data for a frame.
         */
        fun bindData(variableId: Int, data: Any?, position: Int) {
            binding?.setVariable(BindingIds.position, position)
            binding?.setVariable(variableId, data)
            binding?.executePendingBindings()
        }
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = getItem(position)
        val viewType = getItemViewType(position)
        // Rebinding a recycled view overwrites this tag, which keeps the click handlers reporting
        // the current position.
        holder.rootView.setTag(R.id.tag_position, position)//adds position to item
        holder.bindData(variableIds.get(viewType), item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = parent.inflate(layoutIds.get(viewType))
        onViewCreated(view, viewType)
        bindItemClickListener(view)
        bindChildClickListeners(view)
        return BindingViewHolder(view, viewType, variableMap)
    }

    protected open fun onViewCreated(item: View, viewType: Int) {}

    /**
     * Initializes the data items managed by the Adapter
     *
     * @param data
     * List of data items bound in the layout
     */
    fun setItems(data: MutableList<T>) {
        // data is non-null here, so the clear flag never applies and the list reference itself is
        // adopted.
        replaceItems(data, true)
    }

    /**
     * Replaces the data items; a null list clears the current items when [clearWhenNull] is set
     */
    fun replaceItems(newItems: MutableList<T>?, clearWhenNull: Boolean) {
        // A non-null list replaces the reference, so later edits to the caller's list show up
        // here. A null list with the flag clears: 5 items become notifyItemRangeRemoved(0, 5). A
        // null list without the flag does nothing.
        if (newItems != null) {
            items = newItems
            notifyDataSetChanged()
        } else if (clearWhenNull) {
            val size = items.size
            items.clear()
            notifyItemRangeRemoved(0, size)
        }
    }

    protected open fun bindChildClickListeners(item: View) {
        if (clickDisabled) return
        val listeners = childClickListeners
        val size = listeners.size()

        for (i in 0 until size) {

            // Keys are child view ids. A child that is missing from this layout is skipped
            // silently.
            val viewId = listeners.keyAt(i)
            val listener = listeners.valueAt(i)
            val view = item.findViewById<View>(viewId)

            if (view != null) view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // viewId is the child view id, passed back so one listener can tell which child
                    // was clicked.
                    val position = item.getTag(R.id.tag_position) as Int
                    listener(position, viewId)
                }
            })
        }
    }

    protected open fun bindItemClickListener(item: View) {
        if (clickDisabled) return
        item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The tag is set in onBindViewHolder, which runs before any click can reach a
                // bound view.
                val position = item.getTag(R.id.tag_position) as Int
                onItemClickListener?.invoke(position)
            }
        })
    }

    fun addChildClickListener(viewId: Int, listener: (Int, Int) -> Unit) {
        // Registering the same view id again replaces the earlier listener. Only views created
        // afterwards get the new one.
        childClickListeners.put(viewId, listener)
    }

    fun setOnItemClickListener(listener: ((position: Int) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Ids follow positions, not items, so an item that moves gets a different id.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Without a resolver, the superclass returns 0, which matches the default viewType 0 of
        // addLayout and addVariable.
        return if (itemTypeResolver == null) super.getItemViewType(position) else itemTypeResolver!!(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // context is lateinit and is set here, so subclasses may only use it after the adapter is
        // attached.
        context = recyclerView.context
    }

    /**
     * Calling this again for the same view type overwrites both the layout and the item variable.
     */
    fun addLayout(variableId: Int, layoutId: Int, viewType: Int = 0) {
        layoutIds.put(viewType, layoutId)
        variableIds.put(viewType, variableId)
    }

    fun addVariable(variableId: Int, data: Any, viewType: Int = 0) {
        if (variableMap == null) {
            variableMap = SparseArray()
        }
        // Variables accumulate per view type and are applied in order. If the same variableId is
        // added twice, the later value wins because setVariable overwrites.
        var variables: MutableList<VariableBinding>? = variableMap!![viewType]
        if (variables == null) {
            variables = mutableListOf()
        }
        variables.add(VariableBinding(variableId, data))
        variableMap!!.put(viewType, variables)
    }
}
