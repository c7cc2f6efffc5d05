/*
 * Contract for content that supplies its View and can be destroyed.
 */
package com.talsavio.orchestrator.presentation.ui.main

import android.view.View

interface MainContentView {

    fun onDestroyContent()

    fun getContentView(): View

}
