/*
 * Holds no state or behaviour; instances carry only their object identity.
 */
package com.talsavio.orchestrator.presentation.ui.main.assets;

public final class SortingSwitchMaps {
}
