/*
 * Adds a ViewBinding context shortcut through its root view, and a Fragment helper that builds
 * FragmentViewBindingDelegate from a binding factory.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

val ViewBinding.context: Context
    get() = root.context

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)
