/*
 * Maps between ReleaseValue and ProcessModel and picks display names and process-type icons, where
 * the icon depends on process-type support and the requiresUserInteraction flag.
 */
package com.talsavio.orchestrator.data.model.ext

import androidx.annotation.DrawableRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.process.ProcessType
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.realm.models.ProcessModel

/**
 * When process types are unsupported every release qualifies; otherwise only the PROCESS type
 * does.
 */
fun ReleaseValue.canBeUsedToRunJob(orchestratorSupportFeatureManager: FeatureSet2): Boolean =
    !orchestratorSupportFeatureManager.supportsProcessTypes() || this.processTypeEnum == ProcessType.PROCESS

fun ReleaseValue.determineProcessDisplayName(supportsFolders: Boolean) = when (supportsFolders) {
    true -> this.name
    false -> this.processKey
}

fun ReleaseValue.determineDisplayName(supportsFolders: Boolean) = determineProcessDisplayName(supportsFolders)

fun determineProcessIconRes(releaseValue: ReleaseValue?, supportsProcessTypes: Boolean): Int =
    determineProcessTypeIcon(supportsProcessTypes, releaseValue?.requiresUserInteraction)

/**
 * Returns 0, meaning no drawable, when process types are unsupported or the interaction flag is
 * null.
 */
@DrawableRes
fun determineProcessTypeIcon(supportsProcessTypes: Boolean, requiresUserInteraction: Boolean?): Int {
    return if (supportsProcessTypes && requiresUserInteraction != null) {
        when (requiresUserInteraction) {
            true -> R.drawable.ic_ui_partially_autonomous
            false -> R.drawable.ic_ui_completely_autonomous
        }
    } else {
        0
    }
}

/**
 * hasParameters is true only when arguments.inputArguments is non-empty, and a null
 * requiresUserInteraction becomes true.
 */
fun ReleaseValue.toProcessModel() = ProcessModel(
    processId = this.id,
    processName = this.name,
    processDescription = this.description,
    hasParameters = this.arguments?.inputArguments.isNullOrEmpty().not(),
    processDefaultArguments = this.inputArguments,
    packageDefaultArguments = this.arguments?.defaultPackageArguments ?: listOf(),
    requiresUserInteraction = this.requiresUserInteraction ?: true
)

/**
 * A null receiver yields a ReleaseValue with every mapped field null; package defaults and
 * hasParameters are not mapped back.
 */
fun ProcessModel?.toReleaseValue() = ReleaseValue(
    id = this?.processId,
    name = this?.processName,
    description = this?.processDescription,
    inputArguments = this?.processDefaultArguments,
    requiresUserInteraction = this?.requiresUserInteraction
)

fun ProcessModel?.determineProcessIconRes(supportsProcessTypes: Boolean): Int =
    determineProcessTypeIcon(supportsProcessTypes, this?.requiresUserInteraction)
