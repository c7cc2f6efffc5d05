/*
 * Builds a login toolbar from a ToolbarType, which picks both the theme wrapped around the context
 * and the background color. The width fills the parent and the height comes from a dimension
 * resource.
 */
package com.talsavio.orchestrator.presentation.ui.login

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.talsavio.orchestrator.R

/**
 * The themed wrapper is used only to construct the Toolbar; color and size lookups use the plain
 * context.
 */
fun createToolbar(toolbarType: ToolbarType, context: Context, title: String?): Toolbar {
    val contextWrapper = ContextThemeWrapper(context, getToolbarTheme(toolbarType))

    return Toolbar(contextWrapper).apply {
        setBackgroundColor(getToolbarColor(toolbarType, context))
        setTitle(title)
        layoutParams = createLayoutParams(context)
    }
}

private fun getToolbarTheme(toolbarType: ToolbarType) =
    if (toolbarType == ToolbarType.BLUE) {
        R.style.LoginToolbar_Blue
    } else {
        R.style.LoginToolbar_White
    }

/**
 * Any type other than WHITE gets light blue, while getToolbarTheme tests for BLUE instead.
 */
private fun getToolbarColor(toolbarType: ToolbarType, context: Context) =
    if (toolbarType == ToolbarType.WHITE) {
        ContextCompat.getColor(context, R.color.white)
    } else {
        ContextCompat.getColor(context, R.color.light_blue)
    }

/**
 * The height is login_toolbar_height converted to whole pixels.
 */
private fun createLayoutParams(context: Context): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        context.resources.getDimensionPixelSize(R.dimen.login_toolbar_height)
    )
}
