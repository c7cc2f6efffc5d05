/*
 * Member-less final class; subclassing it is a compile-time error.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows;

public final class TriggerTypeSwitchMap {
}
