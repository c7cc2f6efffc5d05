/*
 * Maps PagedDataSource.LoadType ordinals to case numbers, LOAD_INITIAL_TYPE to 1 and
 * LOAD_MORE_TYPE to 2, set once in the static initializer. Any other constant reads 0 and falls to
 * a switch's default branch.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect;

import com.talsavio.orchestrator.repository.PagedDataSource;

/** Ordinal lookup table for switch statements over {@link LoadQueuesUseCase.LoadType}. */
public final class QueueLoadTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType = new int[PagedDataSource.LoadType.values().length];

    static {
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
    }
}
