package com.talsavio.orchestrator.misc

import androidx.fragment.app.Fragment
import com.talsavio.core.Breadcrumbs

fun Fragment.addFragmentBreadcrumbObserver(tag: String) =
    this.e().a(BreadcrumbsLifecycleObserver(tag))

fun androidx.fragment.app.e.addActivityBreadcrumbsObserver() =
    this.e().a(BreadcrumbsLifecycleObserver())

/**
 * Records a breadcrumb for onHiddenChanged under the given tag, with the hidden flag as detail.
 */
fun logHiddenChanged(tag: String, hidden: Boolean) {
    Breadcrumbs.addBreadcrumb(tag, "onHiddenChanged()", "Is hidden: $hidden")
}
