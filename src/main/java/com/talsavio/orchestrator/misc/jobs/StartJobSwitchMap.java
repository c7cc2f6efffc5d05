/*
 * Lookup table that turns each ValidationResult ordinal into a case index from 1 to 11. It is
 * filled once when the class initializes, so each result can be branched on as a plain int.
 */
package com.talsavio.orchestrator.misc.jobs;

import com.talsavio.orchestrator.presentation.ui.main.startjob.ValidationResult;

/**
 * Maps {@link ValidationResult} ordinals to the case indices used by switch statements.
 */
public final class StartJobSwitchMap {
    /**
     * Sized by the constant count of ValidationResult; a constant with no line below keeps 0,
     * outside the 1 to 11 range assigned here, even though error and valid outcomes share that one
     * range.
     */
    public static final int[] validationResultOrdinals = new int[ValidationResult.values().length];

    static {
        validationResultOrdinals[ValidationResult.EMPTY_CUSTOM_NAME.ordinal()] = 1;
        validationResultOrdinals[ValidationResult.CUSTOM_NAME_EXCEEDS_LIMIT.ordinal()] = 2;
        validationResultOrdinals[ValidationResult.EMPTY_PROCESS.ordinal()] = 3;
        validationResultOrdinals[ValidationResult.NO_SPECIFIC_ROBOTS.ordinal()] = 4;
        validationResultOrdinals[ValidationResult.ZERO_EXECUTION_TIME.ordinal()] = 5;
        validationResultOrdinals[ValidationResult.VALID_START_JOB_INPUTS.ordinal()] = 6;
        validationResultOrdinals[ValidationResult.VALID_RESTART_JOB_INPUTS.ordinal()] = 7;
        validationResultOrdinals[ValidationResult.INVALID_PARAMETERS.ordinal()] = 8;
        validationResultOrdinals[ValidationResult.VALID_ADD_FAVORITE_INPUTS.ordinal()] = 9;
        validationResultOrdinals[ValidationResult.INVALID_EDIT_FAVORITE_INPUTS.ordinal()] = 10;
        validationResultOrdinals[ValidationResult.VALID_EDIT_FAVORITE_INPUTS.ordinal()] = 11;
    }
}
