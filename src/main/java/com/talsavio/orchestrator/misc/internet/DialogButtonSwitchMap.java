package com.talsavio.orchestrator.misc.internet;

/**
 * Maps {@link MaintenanceModeDialogButtons} ordinals to the case indices used by switch statements.
 */
public final class DialogButtonSwitchMap {
    /**
     * Indices start at 1, so the default 0 marks a button layout with no matching case.
     */
    public static final int[] maintenanceDialogButtonOrdinals = new int[MaintenanceModeDialogButtons.values().length];

    static {
        maintenanceDialogButtonOrdinals[MaintenanceModeDialogButtons.LOGOUT_AND_RETRY_BUTTONS.ordinal()] = 1;
        maintenanceDialogButtonOrdinals[MaintenanceModeDialogButtons.OK_BUTTON.ordinal()] = 2;
        maintenanceDialogButtonOrdinals[MaintenanceModeDialogButtons.CANCEL_AND_RETRY_BUTTONS.ordinal()] = 3;
    }
}
