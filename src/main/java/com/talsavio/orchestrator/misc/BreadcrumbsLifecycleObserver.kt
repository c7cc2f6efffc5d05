/*
 * Adds a breadcrumb on create, start, stop and destroy of each lifecycle it observes. The tag is
 * the one given, or else the owner's simple class name. The tag is worked out inside every
 * callback, so one untagged instance attached to several owners logs each under its own class
 * name.
 */
package com.talsavio.orchestrator.misc

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talsavio.core.breadcrumbs.Breadcrumbs.addBreadcrumb

class BreadcrumbsLifecycleObserver(
    private val tag: String? = null,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        val tag = tag ?: owner.javaClass.simpleName
        addBreadcrumb(tag, "onCreate()")
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        val tag = tag ?: owner.javaClass.simpleName
        addBreadcrumb(tag, "onDestroy()")
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        val tag = tag ?: owner.javaClass.simpleName
        addBreadcrumb(tag, "onStart()")
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        val tag = tag ?: owner.javaClass.simpleName
        addBreadcrumb(tag, "onStop()")
        super.onStop(owner)
    }
}
