/*
 * Fills three AvailabilityState tables one after another in a single static initializer. The first
 * two hold the same keys 1 to 4 in separate arrays. The third numbers only three states and orders
 * them differently, so a key read from one table can mean a different state in another.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status;

/**
 * Lookup tables from RobotStatusFormatter.AvailabilityState to small branch keys, indexed by ordinal(). Each array
 * has one slot per constant. A constant with no mapping line keeps 0, the int default.
 */
public final /* synthetic */ class RobotStateSwitchMap {

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status$;

    public static final /* synthetic */ int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status$$;

    static {
        // The array is sized from values() at class initialization, so the slot count follows the
        // enum's current number of constants.
        int[] iArr = new int[RobotStatusFormatter.AvailabilityState.values().length];
        iArr[RobotStatusFormatter.AvailabilityState.AVAILABLE.ordinal()] = 1;
        iArr[RobotStatusFormatter.AvailabilityState.BUSY.ordinal()] = 2;
        iArr[RobotStatusFormatter.AvailabilityState.DISCONNECTED.ordinal()] = 3;
        iArr[RobotStatusFormatter.AvailabilityState.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status = iArr;
        // Holds the same keys as the table above but in a distinct array, so a change to one does
        // not carry over to the other.
        int[] iArr2 = new int[RobotStatusFormatter.AvailabilityState.values().length];
        iArr2[RobotStatusFormatter.AvailabilityState.AVAILABLE.ordinal()] = 1;
        iArr2[RobotStatusFormatter.AvailabilityState.BUSY.ordinal()] = 2;
        iArr2[RobotStatusFormatter.AvailabilityState.DISCONNECTED.ordinal()] = 3;
        iArr2[RobotStatusFormatter.AvailabilityState.UNKNOWN.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status$ = iArr2;
        // UNKNOWN has no line here and reads 0, while DISCONNECTED is 2 and BUSY is 3, the reverse
        // of the first two tables.
        int[] iArr3 = new int[RobotStatusFormatter.AvailabilityState.values().length];
        iArr3[RobotStatusFormatter.AvailabilityState.AVAILABLE.ordinal()] = 1;
        iArr3[RobotStatusFormatter.AvailabilityState.DISCONNECTED.ordinal()] = 2;
        iArr3[RobotStatusFormatter.AvailabilityState.BUSY.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$robots$status$RobotStatusItem$Status$$ = iArr3;
    }
}
