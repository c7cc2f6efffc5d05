/*
 * Mutable holder pairing a release with its list of parameter view models; both stay null until
 * assigned.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

data class LastEditedProcessWithParameters(
    var process: ReleaseValue? = null,
    var parameterViewModelList: ArrayList<ParameterViewModel>? = null
)
