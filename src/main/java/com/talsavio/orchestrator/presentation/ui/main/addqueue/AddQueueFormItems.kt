/*
 * Builds the ordered list of form rows for the add or edit queue screen from the values held in an
 * AddQueueInfo, and returns it from buildItems(). Each private add* helper appends rows to one
 * shared mutable list, so the order of calls in buildItems() is the order of rows. The toggle
 * values in AddQueueInfo decide which rows appear: the max-retries field follows auto-retry, and
 * the SLA block follows both the constructor flag and the current folder. Validation messages come
 * in through errorStates and are attached only to the SLA-hours and risk-hours rows.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueDefinitionValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.addqueue.QueueFormMode
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createAutoRetryToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptySpaceItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createEmptyTextItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createHeaderWithTitle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createIsUniqueToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createMaxRetriesField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createNameField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createProcessButton
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRiskDaysItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRiskEnabledToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRiskHoursItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createRiskPercentageItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSecondaryHeader
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createShortDescriptionField
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSlaDaysItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSlaEnabledToggle
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createSlaHoursItem
import com.talsavio.orchestrator.presentation.ui.main.detail.items.createTextItemFromResource
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem

/**
 * Holds no mutable state of its own, so buildItems() reflects addQueueInfo as it is at the moment
 * of the call. errorStates is read only for the SLA_HOURS and RISK_HOURS keys.
 */
internal class AddQueueFormItems(
    private val addQueueInfo: AddQueueInfo,
    private val queueDefinition: QueueDefinitionValue?,
    private val includeRiskAndSla: Boolean,
    private val isProcessReadOnly: Boolean,
    private val errorStates: Map<DetailItemType, String>
) {

    /**
     * Only ADD_QUEUE gives true; every other mode gives false. The flag goes to the name,
     * unique-reference, auto-retry and max-retries row factories.
     */
    private val isAddMode = addQueueInfo.mode == QueueFormMode.ADD_QUEUE

    private fun addNameItem(items: MutableList<ListItem<DetailItemType>>) {
        // The 50 passed here is the same name-length limit that isValid() and
        // validateBasicFields() enforce.
        items.add(
            createNameField(
                addQueueInfo.name,
                R.string.ast_queue_new_name_input_label,
                50,
                isAddMode
            )
        )
    }

    private fun addDescriptionItem(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createShortDescriptionField(addQueueInfo.description))
    }

    private fun addUniqueReferenceItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createIsUniqueToggle(isAddMode, addQueueInfo.isUniqueReference))
    }

    private fun addAutoRetryItem(items: MutableList<ListItem<DetailItemType>>) {
        items.add(
            createAutoRetryToggle(
                isAddMode,
                addQueueInfo.shouldAutoRetry
            )
        )
    }

    private fun addMaxRetriesItem(items: MutableList<ListItem<DetailItemType>>) {
        // Because of the == true check, a null shouldAutoRetry hides the field just as false does.
        // A stored maxRetries of 3 with auto-retry null therefore adds no row.
        if (addQueueInfo.shouldAutoRetry == true) {
            items.add(
                createMaxRetriesField(isAddMode, addQueueInfo.maxRetries)
            )
        }
    }

    private fun addProcessSectionItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createSecondaryHeader())
    }

    private fun addSlaEnabledItem(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createSlaEnabledToggle(addQueueInfo.isSlaEnabled))
    }

    /**
     * Used only inside the SLA block, where it places this warning header directly above the
     * process button.
     */
    private fun addProcessWarningItem(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createHeaderWithTitle(localizedString(R.string.queue_no_process_warning)))
    }

    private fun addProcessItems(items: MutableList<ListItem<DetailItemType>>) {
        // Is false when queueDefinition is null, as in a new queue, and when the definition has no
        // process schedule.
        val hasProcess = queueDefinition?.processScheduleId != null
        val selectedValue = addQueueInfo.process
        items.add(
            createProcessButton(
                hasProcess, selectedValue?.name, selectedValue?.requiresUserInteraction, isProcessReadOnly
            )
        )
        // Only a definition with a processScheduleId adds this extra text row below the process
        // button.
        if (hasProcess) {
            items.add(createTextItemFromResource(R.string.queue_no_process_warning_above))
        }
    }

    private fun addSlaSectionItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createEmptyTextItem())
    }

    private fun addSlaDaysAndHoursItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createSlaDaysItem(addQueueInfo.slaDays))
        // A missing key gives null, so the hours row gets an error only while validation has
        // stored one under SLA_HOURS.
        items.add(createSlaHoursItem(addQueueInfo.slaHours, errorStates[DetailItemType.SLA_HOURS]))
    }

    private fun addRiskEnabledItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createRiskEnabledToggle(addQueueInfo.isRiskEnabled))
    }

    private fun addRiskDaysAndHoursItems(items: MutableList<ListItem<DetailItemType>>) {
        items.add(createEmptySpaceItem())
        items.add(createRiskDaysItem(addQueueInfo.riskDays))
        items.add(createRiskHoursItem(addQueueInfo.riskHours, errorStates[DetailItemType.RISK_HOURS]))
    }

    private fun addComputedSlaItem(items: MutableList<ListItem<DetailItemType>>) {
        // Shows the value that AddQueueInfo.computeTotalSla() derives from the stored SLA and risk
        // days and hours.
        items.add(createRiskPercentageItem(addQueueInfo.computeTotalSla()))
    }

    private fun addRiskSectionItems(items: MutableList<ListItem<DetailItemType>>) {
        // Every row from the process warning to the computed value depends on isSlaEnabled being
        // true, and null counts as off. The risk rows also need isRiskEnabled to be true.
        if (addQueueInfo.isSlaEnabled == true) {
            addProcessWarningItem(items)
            addProcessItems(items)
            addSlaSectionItems(items)
            addSlaDaysAndHoursItems(items)
            addRiskEnabledItems(items)
            if (addQueueInfo.isRiskEnabled == true) {
                addRiskDaysAndHoursItems(items)
                addComputedSlaItem(items)
            }
        }
    }

    /**
     * Builds a new list on each call. The first six helpers always run, and the SLA rows are added
     * only at the end.
     */
    fun buildItems(): List<ListItem<DetailItemType>> {
        return mutableListOf<ListItem<DetailItemType>>().apply {
            addProcessSectionItems(this)
            addNameItem(this)
            addDescriptionItem(this)
            addUniqueReferenceItems(this)
            addAutoRetryItem(this)
            addMaxRetriesItem(this)
            // Both conditions must hold: the caller asked for SLA rows, and the current folder is
            // not a personal workspace.
            if (includeRiskAndSla && !UserManager.instance.isCurrentFolderPersonalWorkspace()) {
                addSlaEnabledItem(this)
                addRiskSectionItems(this)
            }
        }
    }
}
