/*
 * Declares a final class for the tutorial package that has no fields or methods.
 */
package com.talsavio.orchestrator.presentation.ui.main.tutorial;

public final class NotificationSwitchMaps {
}
