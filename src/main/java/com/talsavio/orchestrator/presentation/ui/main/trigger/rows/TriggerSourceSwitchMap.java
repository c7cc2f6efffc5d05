/*
 * Adds no fields or methods; every instance behaves identically apart from identity.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger.rows;

public final class TriggerSourceSwitchMap {
}
