/*
 * Row view holder that decodes a screenshot file into a bitmap and shows it in the item's image
 * view. create inflates the row layout without attaching it to the parent, as RecyclerView
 * requires.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemJobScreenshotBinding
import com.talsavio.orchestrator.misc.extensions.setJobScreenshotBitmap
import java.io.File

internal class ScreenshotViewHolder(private val binding: ItemJobScreenshotBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(image: File, clickListener: (View, File) -> Unit) {
        binding.image.apply {
            // The file is decoded again on every bind, on the calling thread. decodeFile returns
            // null for a missing or undecodable file, and that null is still passed to
            // setJobScreenshotBitmap.
            val bitmap = BitmapFactory.decodeFile(image.path)
            setJobScreenshotBitmap(bitmap)
            // Only images that could be decoded are clickable
            if (bitmap == null) {
                // Holders are recycled, so without this reset a row that once held a decodable
                // image would keep its old click target.
                setOnClickListener(null)
            } else {
                setOnClickListener(ImageClickListener(this, image, clickListener))
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ScreenshotViewHolder {
            val binding = ItemJobScreenshotBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ScreenshotViewHolder(binding)
        }
    }
}
