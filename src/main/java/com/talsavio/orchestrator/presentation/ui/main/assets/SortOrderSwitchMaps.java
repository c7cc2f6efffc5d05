/*
 * Declares a member-less class; final forbids subclassing, implicit constructor allows
 * instantiation.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets;

public final class SortOrderSwitchMaps {
}
