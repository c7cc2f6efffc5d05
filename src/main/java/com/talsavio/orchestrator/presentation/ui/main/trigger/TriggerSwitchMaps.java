package com.talsavio.orchestrator.presentation.ui.main.trigger;

/**
 * Final with no declared constructor, so Java supplies a public no-argument one.
 */
public final class TriggerSwitchMaps {
}
