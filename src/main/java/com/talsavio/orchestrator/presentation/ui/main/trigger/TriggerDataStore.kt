/*
 * Declares the contract for holding trigger rows and reporting changes to them. The setters and
 * update methods change the held rows. Four LiveData getters expose the initial list, appended
 * pages, single changed rows and whole-list refreshes.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.response.TaskValue

interface TriggerDataStore {
    fun setItems(initialList: List<TriggerViewHolderDataModel>)
    fun setViewTaskPermission(hasPermission: Boolean)
    fun appendItems(loadMoreList: List<TriggerViewHolderDataModel>)
    fun updateErrorResId(id: Int, errorResId: Int?)
    fun updateTaskValue(id: Int, taskValue: TaskValue?)
    fun updateExpanded(collapsed: Boolean, id: Int)
    fun getChangedItem(): LiveData<TriggerViewHolderDataModel>
    fun getInitialItems(): LiveData<List<TriggerViewHolderDataModel>>
    fun getAppendedItems(): LiveData<List<TriggerViewHolderDataModel>>
    fun getItemListUpdates(): LiveData<List<TriggerViewHolderDataModel>>
}
