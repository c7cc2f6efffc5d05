/*
 * Click listener that ignores the clicked view and always hands the stored ImageView and file to
 * the given callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.adapter

import android.view.View
import android.widget.ImageView
import java.io.File

internal class ImageClickListener(
    private val imageView: ImageView,
    private val file: File,
    private val clickListener: (View, File) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        clickListener.invoke(imageView, file)
    }
}
