/*
 * Declares insert, delete, index lookup and membership checks for DeviceActionType entries;
 * implementations decide storage and ordering.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.realm.models.DeviceActionType

interface RealmItemStore {
    fun insert(data: DeviceActionType)

    fun delete(data: DeviceActionType)

    fun getIndex(data: DeviceActionType): Int

    fun contains(data: DeviceActionType): Boolean
}
