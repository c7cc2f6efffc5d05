package com.talsavio.orchestrator.presentation.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.show

class SecondarySnackBar
private constructor(parent: ViewGroup, content: View, contentViewCallback: FadeContentAnimator) :
    BaseTransientBottomBar<SecondarySnackBar>(findSuitableParent(parent), content, contentViewCallback) {

    // Shows the otherwise hidden action button and returns this for chaining.
    fun setActionButton(text: CharSequence, listener: View.OnClickListener): SecondarySnackBar {
        val actionButton = ViewCompat.requireViewById<Button>(view, R.id.snackButton)
        actionButton.text = text
        actionButton.show()
        // The caller's listener runs first, then the bar is dismissed, so every tap on the action
        // closes it.
        actionButton.setOnClickListener {
            listener.onClick(it)
            dismiss()
        }

        return this
    }

    fun setMessage(description: CharSequence): SecondarySnackBar {
        val descriptionView = ViewCompat.requireViewById<TextView>(view, R.id.snackDescription)
        descriptionView.text = description

        return this
    }

    companion object Factory {
        /**
         * Climbs the hierarchy and stops at the first CoordinatorLayout or at the
         * android.R.id.content FrameLayout. When neither is found, it returns the outermost other
         * FrameLayout passed on the way.
         */
        private fun findSuitableParent(view: View): ViewGroup {
            var textView: View? = view
            var fallback: ViewGroup? = null
            do {
                if (textView is CoordinatorLayout) {
                    // We've found a CoordinatorLayout, use it
                    return textView
                }

                if (textView is FrameLayout) {
                    if (textView.id == android.R.id.content) {
                        // If we've hit the decor content view, then we didn't find a
                        // CoordinatorLayout, so use it
                        return textView
                    } else {
                        // It's not the content view but we'll use it as our fallback
                        fallback = textView
                    }
                }

                if (textView != null) {
                    // Else, we will loop and crawl up the view hierarchy and try to find a parent
                    val parent = textView.parent
                    // A non-View parent marks the top of the hierarchy and stops the loop.
                    textView = if (parent is View) parent else null
                }
            } while (textView != null)

            // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
            return fallback ?: textView as ViewGroup
        }

        fun create(parent: ViewGroup, length: Int): SecondarySnackBar {
            // The parent is passed only to resolve layout params; attachToRoot is false because
            // the bar view hosts this content.
            val content = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_secondary_snak_bar, parent, false)
            val viewCallback = FadeContentAnimator(content)
            val secondarySnackBar = SecondarySnackBar(parent, content, viewCallback)
            secondarySnackBar.setDuration(length)
            secondarySnackBar.view.setPadding(0, 0, 0, 0)

            // The bar's params are CoordinatorLayout or FrameLayout params, both margin params.
            // Zero padding and margins let the layout fill the bar.
            val params = secondarySnackBar.view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)

            secondarySnackBar.view.layoutParams = params
            return secondarySnackBar
        }
    }
}
