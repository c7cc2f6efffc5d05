/*
 * Wraps one optional link to a JobRecord, set by setJobRecord or updateJobRecord alike; JobRecord
 * sees these wrappers through its favoriteProcesses back-link.
 */
package com.talsavio.realm.model

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class JobRecordWrapper : RealmModel {
    fun getJobRecord() = jobRecord
    fun setJobRecord(jobRecord: JobRecord?) { this.jobRecord = jobRecord }
    fun updateJobRecord(jobRecord: JobRecord?) = setJobRecord(jobRecord)

    @JvmField var jobRecord: JobRecord? = null
}
