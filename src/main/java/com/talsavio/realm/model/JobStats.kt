/*
 * Keeps six counters and a last-update time in one Realm object. The counters are val
 * MutableRealmInteger fields that stay the same instances for the object's life, so every write
 * goes through set on the existing counter instead of a new reference.
 */
package com.talsavio.realm.model

import io.realm.MutableRealmInteger
import io.realm.RealmModel
import io.realm.annotations.RealmClass
import java.util.Date

/**
 * Realm-stored counters for jobs, queues, outcomes and retries, plus the time they were last
 * refreshed. A counter may hold a null value (MutableRealmInteger.set(null)).
 */
@RealmClass
open class JobStats : RealmModel {
    /**
     * The count getters hand out the stored counter instance itself, so calling increment or set
     * on the result changes this object's count.
     */
    fun getJobCount() = jobCount
    fun getQueueCount() = queueCount
    fun getPendingCount() = pendingCount
    fun getRetryCount() = retryCount
    fun getLastUpdated() = lastUpdated
    fun getSuccessCount() = successCount
    fun getFaultCount() = faultCount
    /**
     * Copies the argument's value into the existing counter; the argument is not kept, so after
     * setJobCount(MutableRealmInteger.valueOf(5L)) getJobCount().get() is 5, and later changes to
     * the argument have no effect. The other count setters behave the same.
     */
    fun setJobCount(jobCount: MutableRealmInteger) { this.jobCount.set(jobCount.get()) }
    fun setQueueCount(queueCount: MutableRealmInteger) { this.queueCount.set(queueCount.get()) }
    fun setPendingCount(pendingCount: MutableRealmInteger) { this.pendingCount.set(pendingCount.get()) }
    fun setRetryCount(retryCount: MutableRealmInteger) { this.retryCount.set(retryCount.get()) }
    fun setLastUpdated(lastUpdated: Date?) { this.lastUpdated = lastUpdated }
    fun setSuccessCount(successCount: MutableRealmInteger) { this.successCount.set(successCount.get()) }
    fun setFaultCount(faultCount: MutableRealmInteger) { this.faultCount.set(faultCount.get()) }
    /**
     * Same assignment as setLastUpdated; passing null clears the timestamp.
     */
    fun refreshLastUpdated(lastUpdated: Date?) = setLastUpdated(lastUpdated)

    @JvmField val jobCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField val queueCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField val successCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField val faultCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField val pendingCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField val retryCount: MutableRealmInteger = MutableRealmInteger.valueOf(0L)
    @JvmField var lastUpdated: Date? = null

    // Every counter starts at zero
    init { 
        // Runs after the field initializers, so each counter is written to 0 once more through its
        // setter.
        setJobCount(MutableRealmInteger.valueOf(0L)); 
        setQueueCount(MutableRealmInteger.valueOf(0L)); 
        setSuccessCount(MutableRealmInteger.valueOf(0L)); 
        setFaultCount(MutableRealmInteger.valueOf(0L)); 
        setPendingCount(MutableRealmInteger.valueOf(0L)); 
        setRetryCount(MutableRealmInteger.valueOf(0L)); 
    }
}
