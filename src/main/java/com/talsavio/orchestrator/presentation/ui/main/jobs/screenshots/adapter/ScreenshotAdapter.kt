/*
 * RecyclerView adapter over a list of screenshot files, where each row is bound by
 * ScreenshotViewHolder with one shared click callback. setScreenshots replaces the whole list and
 * redraws every row.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.File

internal class ScreenshotAdapter(private val clickListener: (View, File) -> Unit) : RecyclerView.Adapter<ScreenshotViewHolder>() {
    private val screenshots = mutableListOf<File>()

    /**
     * Returns null only when the list is empty. An index outside a non-empty list still throws.
     */
    fun getFileName(index: Int): String? {
        return if (screenshots.isEmpty()) null else screenshots[index].name
    }

    override fun getItemCount() = screenshots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScreenshotViewHolder.create(parent)

    override fun onBindViewHolder(holder: ScreenshotViewHolder, position: Int) {
        holder.bind(screenshots[position], clickListener)
    }

    fun setScreenshots(screenshots: List<File>) {
        this.screenshots.clear()
        this.screenshots.addAll(screenshots)
        notifyDataSetChanged()
    }
}
