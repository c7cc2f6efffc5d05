/*
 * Enumerates the main view sections: none, home and quick actions.
 */
package com.talsavio.orchestrator.presentation.ui.main

enum class MainViewSection { NONE, HOME, QUICK_ACTIONS }
