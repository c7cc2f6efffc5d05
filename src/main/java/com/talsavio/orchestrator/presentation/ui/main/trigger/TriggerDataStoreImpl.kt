/*
 * Keeps one in-memory list of trigger rows and reports each change on its own event stream.
 * setItems replaces the list and appendItems extends it, and each publishes only the list passed
 * in. The three id-based updates change the first row whose trigger id matches and publish that
 * row; when no row matches they do nothing. setViewTaskPermission edits every row and publishes
 * the held list object itself.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import androidx.lifecycle.LiveData
import com.talsavio.orchestrator.data.model.TriggerViewHolderDataModel
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.livedata.SingleLiveEvent

class TriggerDataStoreImpl : TriggerDataStore {
    /**
     * Rows are changed in place, so every published row or list refers to the same objects held
     * here.
     */
    private val items = ArrayList<TriggerViewHolderDataModel>()
    private val initialItemsData = SingleLiveEvent<List<TriggerViewHolderDataModel>>()
    private val appendedItemsData = SingleLiveEvent<List<TriggerViewHolderDataModel>>()
    private val changedItemData = SingleLiveEvent<TriggerViewHolderDataModel>()
    private val itemListData = SingleLiveEvent<List<TriggerViewHolderDataModel>>()

    override fun setItems(initialList: List<TriggerViewHolderDataModel>) {
        items.clear()
        items.addAll(initialList)
        initialItemsData.value = initialList
    }

    override fun setViewTaskPermission(hasPermission: Boolean) {
        items.forEach { it.hasViewTaskPermission = hasPermission }
        itemListData.value = items
    }

    override fun appendItems(loadMoreList: List<TriggerViewHolderDataModel>) {
        items.addAll(loadMoreList)
        appendedItemsData.value = loadMoreList
    }

    override fun updateErrorResId(id: Int, errorResId: Int?) {
        items.forEachIndexed { index, triggerViewHolderDataModel ->
            if (triggerViewHolderDataModel.triggerValue.id == id) {
                items[index].errorResId = errorResId
                changedItemData.value = items[index]
                // This returns from updateErrorResId itself, not just from the lambda, so only the
                // first row with this id changes and a single event is published.
                return
            }
        }
    }

    override fun updateTaskValue(id: Int, taskValue: TaskValue?) {
        // A null taskValue leaves the row and its error untouched and publishes nothing.
        if (taskValue != null) {
            items.forEachIndexed { index, triggerViewHolderDataModel ->
                if (triggerViewHolderDataModel.triggerValue.id == id) {
                    val model = items[index]
                    model.taskValue = taskValue
                    model.errorResId = null
                    changedItemData.value = items[index]
                    return
                }
            }
        }
    }

    override fun updateExpanded(collapsed: Boolean, id: Int) {
        items.forEachIndexed { index, _ ->
            if (items[index].triggerValue.id == id) {
                val model = items[index]
                // Callers pass the row's current expanded state as collapsed, so an expanded row
                // (true) ends with isExpanded false and a collapsed row opens. Any shown error is
                // cleared either way.
                model.isExpanded = !collapsed
                model.errorResId = null
                changedItemData.value = items[index]
                return
            }
        }
    }

    override fun getChangedItem(): LiveData<TriggerViewHolderDataModel> {
        return changedItemData
    }

    override fun getItemListUpdates(): LiveData<List<TriggerViewHolderDataModel>> {
        return itemListData
    }

    override fun getAppendedItems(): LiveData<List<TriggerViewHolderDataModel>> {
        return appendedItemsData
    }

    override fun getInitialItems(): LiveData<List<TriggerViewHolderDataModel>> {
        return initialItemsData
    }


}
