/*
 * Declares a final class with no fields or methods, which cannot be subclassed.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule;

public final class ResourceSwitchMaps {
}
