/*
 * Holds per-state job counts and builds them from a list of titled StatModel entries:
 * fromStatModels matches each entry's title against six fixed labels, and getTotal sums whatever
 * was found. Running and pending always come out as numbers, with a missing one becoming 0. The
 * other four stay null when absent, so callers can tell an unreported state from a zero count.
 */
package com.talsavio.orchestrator.data.model.response

import com.talsavio.orchestrator.data.model.StatModel

data class JobStat(
    val runningJobsCount: Int,
    val pendingJobsCount: Int,
    val suspendedJobsCount: Int?,
    val resumedJobsCount: Int?,

    //optional run states
    val stoppingJobsCount: Int? = null,
    val terminatingJobsCount: Int? = null
) {
    /**
     * Null counts add as 0, e.g. running 3, pending 2, suspended null, resumed null, stopping 1,
     * terminating null gives 6.
     */
    fun getTotal(): Int = (runningJobsCount + pendingJobsCount +
        (suspendedJobsCount ?: 0) + (resumedJobsCount ?: 0) +
        (stoppingJobsCount ?: 0) + (terminatingJobsCount ?: 0))


    companion object{
        private const val STAT_JOB_RUNNING ="Running"
        private const val STAT_JOB_PENDING ="Pending"
        private const val STAT_JOB_SUSPENDED ="Suspended"
        private const val STAT_JOB_RESUMED ="Resumed"
        private const val STAT_JOB_STOPPING ="Stopping"
        private const val STAT_JOB_TERMINATING ="Terminating"

        fun fromStatModels(statModels: List<StatModel>): JobStat{
            var running:Int? = null
            var pending:Int? = null
            var suspended:Int? = null
            var resumed:Int? = null
            var stopping:Int? = null
            var terminating:Int? = null

            // An entry whose title is null or matches none of the labels is ignored; if a title
            // repeats, the later entry's count replaces the earlier one.
            statModels.forEach {
                it.title?.let {title->
                    when(title){
                        STAT_JOB_RUNNING -> running = it.count
                        STAT_JOB_PENDING -> pending = it.count
                        STAT_JOB_SUSPENDED -> suspended = it.count
                        STAT_JOB_RESUMED -> resumed = it.count
                        STAT_JOB_STOPPING -> stopping = it.count
                        STAT_JOB_TERMINATING -> terminating = it.count
                    }
                }
            }

            return JobStat(
                running ?: 0,
                pending ?: 0,
                suspended,
                resumed,
                stopping,
                terminating
            )
        }
    }
}
