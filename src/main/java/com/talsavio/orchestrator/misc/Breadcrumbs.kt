/*
 * Extension helpers that attach a BreadcrumbsLifecycleObserver to a fragment's or activity's
 * lifecycle, and record a fragment's hidden-state change as a breadcrumb.
 */
package com.talsavio.orchestrator.misc

import androidx.fragment.app.Fragment
import com.talsavio.core.breadcrumbs.Breadcrumbs

fun Fragment.addFragmentBreadcrumbObserver(tag: String) =
    this.lifecycle.addObserver(BreadcrumbsLifecycleObserver(tag))

fun androidx.fragment.app.FragmentActivity.addActivityBreadcrumbsObserver() =
    this.lifecycle.addObserver(BreadcrumbsLifecycleObserver())

fun logHiddenChanged(tag: String, hidden: Boolean) {
    Breadcrumbs.addBreadcrumb(tag, "onHiddenChanged()", "Is hidden: $hidden")
}
