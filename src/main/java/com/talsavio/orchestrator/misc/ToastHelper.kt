/*
 * Shows toasts with a custom layout whose message text is white. Both public methods build the
 * toast through createToast, and showAboveView also pins it to the top of the screen at the given
 * view's y position.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.talsavio.orchestrator.R

object ToastHelper {
    private fun createToast(context: Context, message: String, duration: Int): Toast {
        val toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null)
        // requireViewById throws if the inflated layout has no messageTextView.
        val toastTextView: TextView = toastLayout.requireViewById(R.id.messageTextView)
        toastTextView.setTextColor(context.getColorResource(android.R.color.white))
        toastTextView.text = message

        val toast = Toast(context.applicationContext)
        toast.duration = duration
        toast.view = toastLayout
        return toast
    }
    fun show(context: Context, message: String, duration: Int = Toast.LENGTH_LONG) {
        createToast(context, message, duration).show()
    }
    fun showAboveView(context: Context, message: String, duration: Int = Toast.LENGTH_LONG, view: View) {
        val toast = createToast(context, message, duration)
        // view.y is measured from the view's parent, not the screen, so it matches the screen
        // position only when that parent starts at the top.
        toast.setGravity(Gravity.TOP, 0, view.y.toInt())
        toast.show()
    }
}
