/*
 * Gives RecyclerView tests an adapter of plain views, all width by height, whose count is read
 * again on every getItemCount call, so a test can change it and notify the adapter.
 */
package com.telrilio.common.widget.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter of count() plain views of one size; bind sees each view with its position. */
fun fixedItems(context: Context, width: Int, height: Int, count: () -> Int, bind: (View, Int) -> Unit = { _, _ -> }) =
    object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(width, height) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView, position)

        override fun getItemCount() = count()
    }
