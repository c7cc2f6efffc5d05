package com.talsavio.orchestrator.misc.appactions;

/**
 * Maps {@link AppActionType} ordinals to the case indices used by switch statements.
 */
public final class NavigationSwitchMap {
    /**
     * Sized to every constant; any constant not assigned below keeps 0, which no case index uses.
     */
    public static final int[] appActionTypeOrdinals = new int[AppActionType.values().length];

    static {
        appActionTypeOrdinals[AppActionType.OPEN_START_JOB.ordinal()] = 1;
        appActionTypeOrdinals[AppActionType.OPEN_QUICK_ACTIONS.ordinal()] = 2;
        appActionTypeOrdinals[AppActionType.OPEN_JOBS_LIST.ordinal()] = 3;
    }
}
