/*
 * Holds two lookup tables: one maps the LoginFlow constants to cases 1 to 9, and the other maps
 * DeploymentType's CLOUD and ON_PREMISE to 1 and 2. Each table is sized by its own enum's
 * values().length, filled in a single static initializer and indexed with ordinal(). A switch
 * therefore reads a stable case number whatever order each enum declares its constants in.
 */
package com.talsavio.orchestrator.presentation.ui.login;

import com.talsavio.orchestrator.presentation.ui.login.LoginActivity.Launcher.LoginFlow;
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.DeploymentType;

/**
 * Maps login navigation actions and deployment types to switch case indexes.
 */
public final class LoginActionSwitchMap {
    /**
     * Indexed by LoginFlow ordinals; a LoginFlow constant not listed below reads 0 and falls
     * outside every case.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action = new int[LoginFlow.values().length];
    /**
     * Assigned once in the static block, after the first table is filled.
     */
    public static final int[] $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$DeploymentType;

    static {
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.LOGIN_SELECTION.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.LOGIN_SELECTION_AND_DELETE_AUTH_TOKEN.ordinal()] = 2;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.URL_VALIDATION.ordinal()] = 3;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.ON_PREMISE_LOGIN.ordinal()] = 4;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.ENABLE_SMART_LOCK.ordinal()] = 5;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.ENABLE_BIOMETRIC.ordinal()] = 6;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.BIOMETRIC_AUTH_CHECK.ordinal()] = 7;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.CRPA_FETCH_ACCOUNTS.ordinal()] = 8;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$LoginActivity$Navigation$Action[LoginFlow.ON_PREMISE_LOGIN_WITHOUT_BIOMETRIC_AUTH.ordinal()] = 9;
        // Sized by DeploymentType rather than LoginFlow because the two enums can have different
        // numbers of constants; sizing it by the other enum could leave a DeploymentType ordinal
        // out of range.
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$DeploymentType = new int[DeploymentType.values().length];
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$DeploymentType[DeploymentType.CLOUD.ordinal()] = 1;
        $SwitchMap$com$uipath$orchestrator$presentation$ui$login$tenantselection$DeploymentType[DeploymentType.ON_PREMISE.ordinal()] = 2;
    }
}
