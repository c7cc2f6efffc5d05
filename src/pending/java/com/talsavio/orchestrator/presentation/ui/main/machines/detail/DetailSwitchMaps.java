package com.talsavio.orchestrator.presentation.ui.main.machines.detail;

import com.talsavio.orchestrator.domain.model.failure.Failure;
import com.talsavio.orchestrator.domain.usecase.MachineDetailUseCase;

/**
 * Ordinal lookup tables used by the switch statements of the machine detail screen.
 */
public final class DetailSwitchMaps {
    /**
     * Only VIEW_LOGS (1) and VIEW_ROBOTS (2) are numbered; any other action reads 0 and matches no
     * numbered case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction = new int[MachineDetailAction.values().length];
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type;
    public static final int[] $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction[MachineDetailAction.VIEW_LOGS.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$main$machines$detail$MachineDetailAction[MachineDetailAction.VIEW_ROBOTS.ordinal()] = 2;
        // Here ACCESS_DENIED_FAILURE is 1 and AUTHORIZATION_EXPIRED_FAILURE is 2. The logs and
        // license runtime tables number only ACCESS_DENIED_FAILURE.
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type = new int[Failure.Type.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[Failure.Type.ACCESS_DENIED_FAILURE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$model$failure$Failure$Type[Failure.Type.AUTHORIZATION_EXPIRED_FAILURE.ordinal()] = 2;
        // MACHINE_DETAIL_TYPE maps to 1 and TOGGLE_TYPE to 2; any other request type stays 0.
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType = new int[MachineDetailUseCase.RequestType.values().length];
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType[MachineDetailUseCase.RequestType.MACHINE_DETAIL_TYPE.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$domain$usecase$MachineDetailUseCase$RequestType[MachineDetailUseCase.RequestType.TOGGLE_TYPE.ordinal()] = 2;
    }
}
