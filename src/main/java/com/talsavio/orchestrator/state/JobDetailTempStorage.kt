/*
 * Holds one mutable, nullable job value, which starts as null.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue

data class JobDetailTempStorage(var jobsValue: JobsValue? = null)
