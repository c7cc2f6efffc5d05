/*
 * Wraps a mutable ArrayList of jobs, empty by default, so a whole list can travel as one emitted
 * value.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.JobsValue

data class JobsList(val values: ArrayList<JobsValue> = ArrayList())
