/*
 * Builds five ordinal-indexed int tables that turn an enum constant into a small case number for a
 * switch. Three are keyed by PagedDataSource.LoadType, with LOAD_INITIAL_TYPE as 1 and
 * LOAD_MORE_TYPE as 2. Two are keyed by QueueProcessViewModel.QueueFetchType, with
 * FETCH_QUEUES_PROCESS as 1. All are filled once by the static initializer when the class is first
 * used and are only read afterwards.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect;

import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.repository.QueueProcessViewModel;

/** Ordinal lookup tables for switch statements over the queue loading request types. */
public final class QueueApiSwitchMap {
    /**
     * Sized from values().length so that every LoadType ordinal is an index in range. Slots for
     * constants not listed keep Java's default 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType = new int[PagedDataSource.LoadType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType$;

    static {
        // The constants are held in locals so that the later LoadType tables are filled from the
        // same ordinals. Each of those tables gets the same 1 and 2, so a switch reading any of
        // them sees identical cases.
        PagedDataSource.LoadType loadInitial = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[loadInitial.ordinal()] = 1;
        PagedDataSource.LoadType loadMore = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType[loadMore.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$[loadInitial.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$[loadMore.ordinal()] = 2;
        // The QueueFetchType tables set only FETCH_QUEUES_PROCESS. A switch over them takes case 1
        // for that constant and its default path for any other constant, whose slot stays 0.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType = new int[QueueProcessViewModel.QueueFetchType.values().length];
        QueueProcessViewModel.QueueFetchType fetchQueuesProcess = QueueProcessViewModel.QueueFetchType.FETCH_QUEUES_PROCESS;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType[fetchQueuesProcess.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$$[loadInitial.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$LoadQueuesUseCase$LoadType$$[loadMore.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType$ = new int[QueueProcessViewModel.QueueFetchType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$FetchProcessQueuesUseCase$RequestType$[fetchQueuesProcess.ordinal()] = 1;
    }
}
