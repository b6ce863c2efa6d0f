/*
 * Binds a list of URL entries into a RecyclerView, one TextView row per entry, and opens the
 * tapped entry's URL in WebActivity.
 */
package com.fast.game

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MyAdapter(private val context: Context, private var list: List<JsonBean.DataDTO>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces only the list reference and sends no change notification, so the rows update only
     * when the caller tells the RecyclerView to refresh.
     */
    fun setListDate(list: List<JsonBean.DataDTO>) {
        this.list = list
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_url, parent, false)) {}

    /**
     * The item_url layout's root must be a TextView for the cast below. Each bind sets a new click
     * listener that captures this position's url, so a recycled row opens the entry it currently
     * shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val url = list[position].url
        (holder.itemView as TextView).text = url
        holder.itemView.setOnClickListener { WebActivity.ShowActivity(context, url) }
    }
}
