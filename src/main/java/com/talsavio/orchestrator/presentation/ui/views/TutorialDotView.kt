/*
 * Builds a FrameLayout that inflates the tutorial layout into itself, sizes itself from two
 * dimension resources and places the dot image inside by the given gravity. Callers attach to the
 * dot through anchorView.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DimenRes
import com.talsavio.orchestrator.binding.ViewTutorialBinding

@SuppressLint("ViewConstructor")
class TutorialDotView(context: Context, @DimenRes width: Int, @DimenRes height: Int, anchorGravity: Int) : FrameLayout(context) {
    private val binding: ViewTutorialBinding

    init {
        // With attachToRoot true, the layout becomes this view's child.
        binding = ViewTutorialBinding.inflate(LayoutInflater.from(context), this, true)

        // Define frame
        val frameWidth = resources.getDimensionPixelSize(width)
        // width and height are dimension resource IDs, converted here to pixels.
        val frameHeight = resources.getDimensionPixelSize(height)

        val parentParams = LayoutParams(frameWidth, frameHeight)
        parentParams.gravity = Gravity.CENTER
        // Centring only takes effect when this view is added to a FrameLayout.
        layoutParams = parentParams

        // Define image position
        val imageParams = binding.dotImageView.layoutParams as LayoutParams
        // The params object is changed in place, so anchorGravity, such as Gravity.END, moves the
        // dot within the frame.
        imageParams.gravity = anchorGravity
    }

    val anchorView: View
        get() = binding.dotImageView
}
