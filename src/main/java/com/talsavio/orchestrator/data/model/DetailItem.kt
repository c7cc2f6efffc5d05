/*
 * Models a closed set of item kinds, each carrying a caller-chosen tag of type T plus only the
 * fields its kind needs. Because the class is sealed, a when over a DetailItem can cover every
 * subclass without an else branch, and because T is declared out, a DetailItem of a narrower tag
 * type can be used where a wider one is expected. Most kinds are read-only. Toggle, QueueStats and
 * TransactionChart expose var fields that can be changed on the same instance after it is built.
 */
package com.talsavio.orchestrator.data.model

import com.talsavio.orchestrator.data.model.process.ProcessType
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument

/**
 * infoType is the tag every subclass passes up. The base title is nullable and defaults to empty
 * text rather than null, which is what kinds that pass no title receive.
 */
sealed class DetailItem<out T>(val infoType: T, val title: String? = "") {

    class Header<T>(infoType: T, title: String? = "") : DetailItem<T>(infoType, title)

    /**
     * Info keeps the nullable title of the base, while its subtitle defaults to null and italics
     * default to off.
     */
    class Info<T>(infoType: T, title: String? = "", val subTitle: String? = null, val shouldItalicizeSubtitle: Boolean = false)
        : DetailItem<T>(infoType, title)

    /**
     * Button, SubtextButton, Toggle and QueueStats take a non-null title, so their callers cannot
     * pass null even though the base type allows it.
     */
    class Button<T>(infoType: T, title: String = "") : DetailItem<T>(infoType, title)

    class SubtextButton<T>(infoType: T, title: String = "", val subTitle: String? = null)
        : DetailItem<T>(infoType, title)

    /**
     * isChecked is a var, so the checked state can be flipped on the existing item instead of
     * building a new one.
     */
    class Toggle<T>(infoType: T, title: String = "", val subTitle: String? = null, var isChecked: Boolean = false)
        : DetailItem<T>(infoType, title)

    class QueueStats<T>(infoType: T, title: String = "", var queueStatItemList: List<QueueStatItem> = emptyList())
        : DetailItem<T>(infoType, title)

    /**
     * TransactionChart always passes empty text as its title, and its chart data starts as null
     * until a value is assigned.
     */
    class TransactionChart<T>(infoType: T, var queueTransactionsChartData: QueueTransactionsChartData? = null)
        : DetailItem<T>(infoType, "")

    /**
     * Unlike most kinds, headerResId, hasAssetValuePerUserMachine and values have no defaults and
     * must be given at construction.
     */
    class RobotList<T>(
        infoType: T,
        title: String? = "",
        val headerResId: Int,
        val hasAssetValuePerUserMachine: Boolean,
        val values: List<BaseAssetValue>)
        : DetailItem<T>(infoType, title)

    class SubtextButtonWithArgumentList<T>(
        infoType: T,
        title: String = "",
        val subTitle: String?,
        val argumentList: List<JobDetailArgument>?)
        : DetailItem<T>(infoType, title)

    class SubText<T>(infoType: T, title: String? = "") : DetailItem<T>(infoType, title)

    /**
     * EmptySpace and FavoriteBanner pass only the tag, so their title is the base default.
     */
    class EmptySpace<T>(infoType: T, val layoutHeight: Int) : DetailItem<T>(infoType)

    class FavoriteBanner<T>(infoType: T, val isFavorite: Boolean) : DetailItem<T>(infoType)

    class ProcessDescriptionInfo<T>(
        infoType: T,
        val processName: String?,
        val description: String?,
        val requiresUserInteraction: Boolean?,
        val hasUnattendedJobDecouplingSupport: Boolean
    ) : DetailItem<T>(infoType)

    /**
     * Nullable settings such as autoStartProcess stand beside separate non-null has...Support
     * flags, and nothing in this type links a flag to its value.
     */
    class ProcessDetailedInfo<T>(
        infoType: T,
        val version: String?,
        val autoStartProcess: Boolean?,
        val alwaysRunningProcess: Boolean?,
        val packageName: String?,
        val jobPriorityType: JobPriority,
        val environment: String?,
        val type: ProcessType,
        val hasAutoStartProcessSupport: Boolean,
        val hasAlwaysRunningProcessSupport: Boolean,
        val shouldShowProcessCannotBeStoppedFromAssistant : Boolean,
        val hasJobPrioritySupport: Boolean,
        val hasSettableProcessNameSupport: Boolean) : DetailItem<T>(infoType)

    class QueueDescriptionInfo<T>(
        infoType: T,
        val queueName: String,
        val averageTime: String,
        val description: String = ""
    ) : DetailItem<T>(infoType)

    class QueueProcessInfo<T>(
        infoType: T,
        val processName: String?,
        val queueTriggerAction: QueueDetailAction,
        val hasSlaEnabled: Boolean,
        val hasEditTriggerPermission: Boolean,
        val hasAddTriggerPermission: Boolean
    ) : DetailItem<T>(infoType)
}
