/*
 * Callback contract that hands a new title string to its implementer.
 */
package com.talsavio.orchestrator.presentation.ui.main

interface TitleChangeListener {
       fun onTitleChanged(title: String)
}
