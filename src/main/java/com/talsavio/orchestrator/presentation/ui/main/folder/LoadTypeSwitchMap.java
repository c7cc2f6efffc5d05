/*
 * Holds two separate tables that both map LOAD_INITIAL_TYPE to 1 and LOAD_MORE_TYPE to 2, each
 * indexed by LoadType ordinal.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder;

import com.talsavio.orchestrator.repository.PagedDataSource;

/**
 * Maps load types to the case indices of enum switches.
 */
public final class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$h$f2$a = new int[PagedDataSource.LoadType.values().length];
    /**
     * Declared final without an initializer, so the static block must assign it exactly once; it
     * is allocated only after the first table is filled.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$a$h$f2$a$;

    static {
        // Locals hold the two constants so both tables reuse them.
        PagedDataSource.LoadType initialLoad = PagedDataSource.LoadType.LOAD_INITIAL_TYPE;
        $SwitchMap$com$uipath$orchestrator$a$h$f2$a[initialLoad.ordinal()] = 1;
        PagedDataSource.LoadType moreLoad = PagedDataSource.LoadType.LOAD_MORE_TYPE;
        $SwitchMap$com$uipath$orchestrator$a$h$f2$a[moreLoad.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$a$h$f2$a$ = new int[PagedDataSource.LoadType.values().length];
        $SwitchMap$com$uipath$orchestrator$a$h$f2$a$[initialLoad.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$a$h$f2$a$[moreLoad.ordinal()] = 2;
    }
}
