/*
 * Gives the MachineType constants STANDARD, TEMPLATE and UNKNOWN the codes 1 to 3 in an array
 * indexed by ordinal; any other constant reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.adapter;

public final class ModeSwitchMap {
    public static final int[] machineTypeOrdinals = new int[MachineType.values().length];

    static {
        machineTypeOrdinals[MachineType.STANDARD.ordinal()] = 1;
        machineTypeOrdinals[MachineType.TEMPLATE.ordinal()] = 2;
        machineTypeOrdinals[MachineType.UNKNOWN.ordinal()] = 3;
    }
}
