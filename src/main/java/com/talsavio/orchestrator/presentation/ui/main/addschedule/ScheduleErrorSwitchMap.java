/*
 * Holds three ordinal-indexed tables built in one static initializer: two for
 * ApiCallback.FailureType and one for ScheduleViewModel2.FetchStage. The two failure tables are
 * not interchangeable. The second also numbers RESOURCE_NOT_FOUND, which moves
 * NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE from 2 to 3. Any constant that a table does not
 * list reads 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.ScheduleViewModel2;

public final class ScheduleErrorSwitchMap {
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason = new int[ApiCallback.FailureType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$;

    static {
        ApiCallback.FailureType accessDenied = ApiCallback.FailureType.ACCESS_DENIED_FAILURE;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[accessDenied.ordinal()] = 1;
        // Kept in a local so that both failure tables read the same constant. It becomes 2 here,
        // while the second failure table gives it 3.
        ApiCallback.FailureType notAssociated = ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason[notAssociated.ordinal()] = 2;
        // FETCH_TIME_ZONE through FETCH_ROBOTS_FOR_SCHEDULE get 1 to 4 in the order written. These
        // are only numbers, and nothing here runs the stages in that order.
        $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step = new int[ScheduleViewModel2.FetchStage.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step[ScheduleViewModel2.FetchStage.FETCH_TIME_ZONE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step[ScheduleViewModel2.FetchStage.FETCH_PROCESS_SCHEDULE.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step[ScheduleViewModel2.FetchStage.FETCH_ROBOT_IDS.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$domain$schedule$ScheduleDataLoader$Step[ScheduleViewModel2.FetchStage.FETCH_ROBOTS_FOR_SCHEDULE.ordinal()] = 4;
        // Built last; a lookup here returns 2 for RESOURCE_NOT_FOUND, whereas the first failure
        // table returns 0 for it.
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$ = new int[ApiCallback.FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$[accessDenied.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$[ApiCallback.FailureType.RESOURCE_NOT_FOUND.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$domain$failure$remote$model$FailureReason$[notAssociated.ordinal()] = 3;
    }
}
