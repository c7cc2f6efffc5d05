/*
 * Holds three tables with identical contents, each mapping DeviceActionType APP_LAUNCH, START_JOB
 * and COMPLETED_TASK to 1, 2 and 3 by ordinal.
 */
package com.talsavio.realm.favorite;

import com.talsavio.realm.models.DeviceActionType;

/**
 * Maps usage events to the case indices of enum switches.
 */
public final class RealmEventSwitchMap {
    public static final int[] $SwitchMap$com$uipath$realm$d$a = new int[DeviceActionType.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once
     * before the class finishes initializing.
     */
    public static final int[] $SwitchMap$com$uipath$realm$d$a$;
    public static final int[] $SwitchMap$com$uipath$realm$d$a$$;

    static {
        // Locals keep the three constants so all three tables are filled from the same references;
        // any other DeviceActionType stays 0 in each table.
        DeviceActionType appLaunch = DeviceActionType.APP_LAUNCH;
        $SwitchMap$com$uipath$realm$d$a[appLaunch.ordinal()] = 1;
        DeviceActionType startJob = DeviceActionType.START_JOB;
        $SwitchMap$com$uipath$realm$d$a[startJob.ordinal()] = 2;
        DeviceActionType completedTask = DeviceActionType.COMPLETED_TASK;
        $SwitchMap$com$uipath$realm$d$a[completedTask.ordinal()] = 3;
        $SwitchMap$com$uipath$realm$d$a$ = new int[DeviceActionType.values().length];
        $SwitchMap$com$uipath$realm$d$a$[appLaunch.ordinal()] = 1;
        $SwitchMap$com$uipath$realm$d$a$[startJob.ordinal()] = 2;
        $SwitchMap$com$uipath$realm$d$a$[completedTask.ordinal()] = 3;
        // Third copy, allocated the same way from values().length.
        $SwitchMap$com$uipath$realm$d$a$$ = new int[DeviceActionType.values().length];
        $SwitchMap$com$uipath$realm$d$a$$[appLaunch.ordinal()] = 1;
        $SwitchMap$com$uipath$realm$d$a$$[startJob.ordinal()] = 2;
        $SwitchMap$com$uipath$realm$d$a$$[completedTask.ordinal()] = 3;
    }
}
