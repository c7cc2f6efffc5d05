/*
 * Holds eleven tables indexed by JobOperation ordinal and one indexed by RobotSelectionType
 * ordinal. Each gives the operations its switch handles numbers from 1 in a fixed order. The
 * static block creates every table after the first and fills them in declaration order, declaring
 * each enum constant as a local once and reusing it. The same operation gets different numbers in
 * different tables: EDIT_FAVORITE_JOB is 3 in the first table and 1 in the sixth. A table must
 * therefore be read only by the switch it was built for. Operations that are not listed read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event;

import com.talsavio.orchestrator.misc.jobs.JobOperation;
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType;

/**
 * Ordinal lookup tables for switches over start job modes and allocation types.
 */
public final class StartJobSwitchMaps {
    /**
     * START_JOB reads 1, RESTART_JOB 2 and EDIT_FAVORITE_JOB 3. ADD_FAVORITE_JOB and both
     * start-with-process operations read 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode = new int[JobOperation.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$$;
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType;

    static {
        // The first table is already allocated by its field initializer, which runs before this
        // block, so it can be written to directly here.
        JobOperation startJob = JobOperation.START_JOB;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[startJob.ordinal()] = 1;
        JobOperation restartJob = JobOperation.RESTART_JOB;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[restartJob.ordinal()] = 2;
        JobOperation editFavoriteJob = JobOperation.EDIT_FAVORITE_JOB;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode[editFavoriteJob.ordinal()] = 3;
        // In the second table RESTART_JOB reads 1, ADD_FAVORITE_JOB 2 and EDIT_FAVORITE_JOB 3,
        // while START_JOB drops to 0.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$[restartJob.ordinal()] = 1;
        // Declared at its first use. Every later table reuses this local rather than reading the
        // enum field again.
        JobOperation addFavoriteJob = JobOperation.ADD_FAVORITE_JOB;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$[addFavoriteJob.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$[editFavoriteJob.ordinal()] = 3;
        // The third, fourth and fifth tables are identical: ADD_FAVORITE_JOB reads 1,
        // EDIT_FAVORITE_JOB reads 2 and everything else reads 0. Each is still a separate array.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$[editFavoriteJob.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$[editFavoriteJob.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$[editFavoriteJob.ordinal()] = 2;
        // The sixth table marks only EDIT_FAVORITE_JOB, as 1.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$[editFavoriteJob.ordinal()] = 1;
        // The seventh table numbers four operations: START_JOB 1, START_JOB_WITH_PROCESS 2,
        // START_JOB_WITH_FAV_PROCESS 3 and ADD_FAVORITE_JOB 4. RESTART_JOB and EDIT_FAVORITE_JOB
        // read 0.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$[startJob.ordinal()] = 1;
        JobOperation startJobWithProcess = JobOperation.START_JOB_WITH_PROCESS;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$[startJobWithProcess.ordinal()] = 2;
        JobOperation startJobWithFavProcess = JobOperation.START_JOB_WITH_FAV_PROCESS;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$[startJobWithFavProcess.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$[addFavoriteJob.ordinal()] = 4;
        // The eighth table keeps only the two process-based starts, numbered 1 and 2.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$[startJobWithProcess.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$[startJobWithFavProcess.ordinal()] = 2;
        // The ninth through eleventh tables repeat the add/edit favorite pair as 1 and 2.
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$[editFavoriteJob.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$[editFavoriteJob.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$$ = new int[JobOperation.values().length];
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$$[addFavoriteJob.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$misc$StartJobFlow$Mode$$$$$$$$$$[editFavoriteJob.ordinal()] = 2;
        // Sized by RobotSelectionType.values().length. Here DYNAMIC_ALLOCATION reads 1 and
        // SPECIFIC_TYPE reads 2, the reverse of StartJobModeSwitchMap.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType = new int[RobotSelectionType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType[RobotSelectionType.DYNAMIC_ALLOCATION.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$startjob$AllocationType[RobotSelectionType.SPECIFIC_TYPE.ordinal()] = 2;
    }
}
