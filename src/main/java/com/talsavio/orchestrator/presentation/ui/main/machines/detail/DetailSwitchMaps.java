/*
 * Builds three int arrays for the machine detail screen when the class is initialized, each
 * turning an enum ordinal into a case number. They are sized by DetailInfoType,
 * ApiCallback.FailureType and FavoriteSyncStore.FavoriteActionType in turn. Only the first is
 * created at its declaration; the other two are created in the static block just before they are
 * filled, and constants not listed read 0.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.detail;

import com.talsavio.orchestrator.api.callback.ApiCallback;
import com.talsavio.orchestrator.repository.FavoriteSyncStore;

/**
 * Ordinal lookup tables used by the switch statements of the machine detail screen.
 */
public final class DetailSwitchMaps {
    /**
     * VIEW_LOGS gives 1 and VIEW_ROBOTS gives 2; other DetailInfoType constants read 0.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction = new int[DetailInfoType.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction[DetailInfoType.VIEW_LOGS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction[DetailInfoType.VIEW_ROBOTS.ordinal()] = 2;
        // Unlike the failure tables in the license and logs classes, this one numbers two failure
        // types: ACCESS_DENIED_FAILURE as 1 and AUTHORIZATION_EXPIRED_FAILURE as 2.
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type = new int[ApiCallback.FailureType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[ApiCallback.FailureType.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[ApiCallback.FailureType.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
        // MACHINE_DETAIL_TYPE maps to 1 and TOGGLE_TYPE to 2; the array's length follows
        // FavoriteActionType.values(), so the ordinals of any other constants read 0.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType = new int[FavoriteSyncStore.FavoriteActionType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType[FavoriteSyncStore.FavoriteActionType.MACHINE_DETAIL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType[FavoriteSyncStore.FavoriteActionType.TOGGLE_TYPE.ordinal()] = 2;
    }
}
