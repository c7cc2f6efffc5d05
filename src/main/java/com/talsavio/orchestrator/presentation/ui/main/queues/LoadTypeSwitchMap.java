/*
 * Keeps four tables for PagedDataSource.LoadType and two for QueuesRepository.QueueFetchStep, each
 * an array indexed by ordinal whose entries are fixed codes. All four LoadType tables hold the
 * same values, LOAD_INITIAL_TYPE as 1 and LOAD_MORE_TYPE as 2. They are separate arrays, so a
 * write to an element of one leaves the others unchanged.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues;

import com.talsavio.orchestrator.repository.PagedDataSource;
import com.talsavio.orchestrator.repository.QueuesRepository;

public final class LoadTypeSwitchMap {
    public static final int[] loadTypeOrdinals = new int[PagedDataSource.LoadType.values().length];
    public static final int[] loadTypeOrdinalsAlt;
    public static final int[] loadTypeOrdinalsAlt2;
    public static final int[] loadTypeOrdinalsAlt3;
    public static final int[] queueFetchStepOrdinals;
    public static final int[] queueFetchStepOrdinalsAlt;

    static {
        // Each slot is found through ordinal() when the class loads, so reordering the enum's
        // constants keeps these codes; a newly added constant reads 0.
        loadTypeOrdinals[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinals[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        loadTypeOrdinalsAlt = new int[PagedDataSource.LoadType.values().length];
        loadTypeOrdinalsAlt[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinalsAlt[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        loadTypeOrdinalsAlt2 = new int[PagedDataSource.LoadType.values().length];
        loadTypeOrdinalsAlt2[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinalsAlt2[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        // Only FETCH_QUEUE_DEFINITIONS is coded, as 1; any other fetch step reads 0.
        queueFetchStepOrdinals = new int[QueuesRepository.QueueFetchStep.values().length];
        queueFetchStepOrdinals[QueuesRepository.QueueFetchStep.FETCH_QUEUE_DEFINITIONS.ordinal()] = 1;
        loadTypeOrdinalsAlt3 = new int[PagedDataSource.LoadType.values().length];
        loadTypeOrdinalsAlt3[PagedDataSource.LoadType.LOAD_INITIAL_TYPE.ordinal()] = 1;
        loadTypeOrdinalsAlt3[PagedDataSource.LoadType.LOAD_MORE_TYPE.ordinal()] = 2;
        queueFetchStepOrdinalsAlt = new int[QueuesRepository.QueueFetchStep.values().length];
        queueFetchStepOrdinalsAlt[QueuesRepository.QueueFetchStep.FETCH_QUEUE_DEFINITIONS.ordinal()] = 1;
    }
}
