package com.talsavio.orchestrator.presentation.ui.main.startjob

// Results of validating the start job inputs
enum class ValidationResult {
  /**
   * The name results are produced only in ADD_FAVORITE_JOB and EDIT_FAVORITE_JOB modes.
   */
  EMPTY_CUSTOM_NAME,       // A custom name for favorite jobs was empty
  CUSTOM_NAME_EXCEEDS_LIMIT,  // A custom name for favorite jobs exceeds maximum number of characters
  EMPTY_PROCESS,           // No process was selected
  NO_SPECIFIC_ROBOTS,      // No specific robots were selected
  ZERO_EXECUTION_TIME,     // Invalid execution time was entered
  VALID_START_JOB_INPUTS,    // Start job inputs are valid
  VALID_RESTART_JOB_INPUTS, // Save and Restart job inputs are valid
  VALID_ADD_FAVORITE_INPUTS, // Add favoriteJobModel job inputs are valid
  VALID_EDIT_FAVORITE_INPUTS, // Edit favoriteJobModel job inputs are valid
  /**
   * This is returned only after all other checks pass and neither the name nor the machine
   * changed.
   */
  INVALID_EDIT_FAVORITE_INPUTS, // Edit favoriteJobModel job inputs have no changes
  INVALID_PARAMETERS       // Parameters include errors
}
