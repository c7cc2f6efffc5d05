/*
 * Decides whether the start-job screen's inputs allow starting, restarting or saving a job.
 * validateInputs checks in a fixed order: the name in favorite modes, then the process, then the
 * robot selection, then the parameters. It returns the first failure it meets, or a success value
 * chosen by the operation mode. canStartJob and canSaveFavoriteJob repeat the robot-selection
 * rules as plain booleans, and hasInvalidParameters is shared by validateInputs and canStartJob.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import com.talsavio.realm.models.FavoriteJobModel

object StartJobValidator {

  fun validateInputs(
    mode: JobOperation,
    customName: String?,
    currentProcess: ReleaseValue?,
    currentRobotSelectionType: RobotSelectionType?,
    processExecutionTime: Int,
    currentSpecificRobotsList: List<SessionValue>?,
    currentParameterViewModelList: List<ParameterViewModel>,
    nameChanged: Boolean,
    parMachineChanged: Boolean
  ): ValidationResult {
    if (mode == JobOperation.ADD_FAVORITE_JOB || mode == JobOperation.EDIT_FAVORITE_JOB) {
      if (customName.isNullOrEmpty()) {
        return ValidationResult.EMPTY_CUSTOM_NAME
      }
      // String.length counts UTF-16 chars: a 25-char name passes and a 26-char name returns
      // CUSTOM_NAME_EXCEEDS_LIMIT.
      if (customName.length > 25) {
        return ValidationResult.CUSTOM_NAME_EXCEEDS_LIMIT
      }
    }
    if (currentProcess == null) {
      return ValidationResult.EMPTY_PROCESS
    }

    // A null selection type skips the robot checks entirely, whereas canStartJob always takes a
    // type.
    if (currentRobotSelectionType != null) {
      when (currentRobotSelectionType) {
        RobotSelectionType.ALL_ROBOTS -> {
          // No validation to perform; any selection is valid.
        }
        RobotSelectionType.SPECIFIC_TYPE -> {
          if (currentSpecificRobotsList.isNullOrEmpty()) {
            // Error: No specific robots were selected.
            return ValidationResult.NO_SPECIFIC_ROBOTS
          }
        }
        RobotSelectionType.DYNAMIC_ALLOCATION -> {
          // Dynamic allocation needs a non-zero execution time; a specific selection needs at
          // least one robot, and a null list counts as none.
          if (processExecutionTime == 0) {
            // Error: No execution time was entered.
            return ValidationResult.ZERO_EXECUTION_TIME
          }
        }
      }
    }

    if (hasInvalidParameters(currentParameterViewModelList)) {
      return ValidationResult.INVALID_PARAMETERS
    }
    // Reached only when every check has passed; any mode other than the three listed gets
    // VALID_START_JOB_INPUTS.
    return when (mode) {
      JobOperation.RESTART_JOB -> {
        ValidationResult.VALID_RESTART_JOB_INPUTS
      }
      JobOperation.ADD_FAVORITE_JOB -> {
        ValidationResult.VALID_ADD_FAVORITE_INPUTS
      }
      JobOperation.EDIT_FAVORITE_JOB -> {
        validateEditFavorite(nameChanged, parMachineChanged)
      }
      else -> ValidationResult.VALID_START_JOB_INPUTS
    }
  }

  private fun validateEditFavorite(
    nameChanged: Boolean,
    parMachineChanged: Boolean
  ): ValidationResult {
    // An edit in which neither the name nor the machine changed is reported as invalid, even
    // though every field passed.
    return if (nameChanged || parMachineChanged) {
      ValidationResult.VALID_EDIT_FAVORITE_INPUTS
    } else {
      ValidationResult.INVALID_EDIT_FAVORITE_INPUTS
    }
  }

  /**
   * Checks the parameters' validity
   */
  fun hasInvalidParameters(currentParameterViewModelList: List<ParameterViewModel>): Boolean {
    for (parameter in currentParameterViewModelList) {
      // && binds tighter than ||, so a non-empty error flags the parameter on its own. An empty
      // formatted value flags it only when it is required, has no default and is not inherited
      // from the package, so an empty optional parameter passes.
      val hasError = parameter.error.isNotNullOrEmpty() ||
        (parameter
            .formatValue(parameter.convertedValue).isEmpty()) && parameter.isRequired &&
          !parameter.hasDefaultValue && !parameter.isInheritedFromPackage
      if (hasError) {
        return true
      }
    }

    return false
  }

  fun canSaveFavoriteJob(
    releaseValue: ReleaseValue?,
    favoriteJobModel: FavoriteJobModel
  ): Boolean {
    // Unlike validateInputs, this check does not look at the name or the parameters.
    if (releaseValue == null) return false
    // fromCode turns a null or unknown stored code into SPECIFIC_TYPE, so such a favorite needs a
    // non-empty robots list to be saved.
    val selectionType = RobotSelectionType.fromCode(favoriteJobModel.robotSelectionType)
    when (selectionType) {
      RobotSelectionType.ALL_ROBOTS -> {
        // No validation to perform; any selection is valid.
      }
      RobotSelectionType.SPECIFIC_TYPE -> {
        if (favoriteJobModel.robots.isNullOrEmpty()) {
          // Error: No specific robots were selected.
          return false
        }
      }
      RobotSelectionType.DYNAMIC_ALLOCATION -> {
        if (favoriteJobModel.processExecutionTime == 0) {
          // Error: No execution time was entered.
          return false
        }
      }
    }
    return true
  }

  /**
   * Will determine if enabled or not depending on if it has at least one process selected, a valid robot count and
   * valid parameters.
   */
  fun canStartJob(
    releaseValue: ReleaseValue?,
    currentRobotSelectionType: RobotSelectionType,
    processExecutionTime: Int,
    currentSpecificRobotsList: List<SessionValue>?,
    currentParameterViewModelList: List<ParameterViewModel>
  ): Boolean {
    if (releaseValue == null) return false

    when (currentRobotSelectionType) {
      RobotSelectionType.ALL_ROBOTS -> {
        // No validation to perform; any selection is valid.
      }
      RobotSelectionType.SPECIFIC_TYPE -> {
        if (currentSpecificRobotsList.isNullOrEmpty()) {
          // Error: No specific robots were selected.
          return false
        }
      }
      RobotSelectionType.DYNAMIC_ALLOCATION -> {
        if (processExecutionTime == 0) {
          // Error: No execution time was entered.
          return false
        }
      }
    }

    // The same robot rules as in validateInputs apply, without the name checks, and the parameters
    // decide the final result.
    return !hasInvalidParameters(currentParameterViewModelList)
  }
}
