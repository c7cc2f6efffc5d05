/*
 * Turns a release value into the ordered list of typed items that the process detail screen
 * renders. The public builder appends items in a fixed order: an optional favorite banner, a
 * spacer, the description, a spacer, the detailed info, then a parameter section. Each private
 * helper builds one item from the release and from the feature manager's flags and context.
 * Parameter rows come from buildParameters, and the three helpers at the end give each row its
 * label and value text and decide whether it is unset.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.data.model.ext.determineDisplayName
import com.talsavio.orchestrator.misc.DimensionResources
import com.talsavio.orchestrator.misc.buildParameters
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Spacer height is looked up from the dimension resource id when the item is built, so callers
 * pass resource ids rather than sizes.
 */
private fun createEmptySpaceItem(dimenId: Int): DetailItem<ProcessDetailItemType> {
    return DetailItem.EmptySpace(ProcessDetailItemType.EMPTY_SPACE, DimensionResources.getDimension(dimenId))
}

private fun createHeaderItem(): DetailItem<ProcessDetailItemType> {
    return DetailItem.Header(ProcessDetailItemType.HEADER, localizedString(R.string.parameters))
}

/**
 * Builds one Info row per parameter that buildParameters returns.
 */
private fun createParameterItems(value: ReleaseValue): List<DetailItem<ProcessDetailItemType>> =
    buildParameters(value, "").map {
        DetailItem.Info(
            ProcessDetailItemType.PARAMETER,
            getParameterLabel(it),
            getParameterValueText(it),
            isParameterUnset(it)
        )
    }

private fun createParametersSubtextItem(): DetailItem<ProcessDetailItemType> {
    return DetailItem.SubText(
        ProcessDetailItemType.PARAMETERS_SUBTEXT, localizedString(R.string.no_parameters_required)
    )
}

/**
 * The display name is resolved with the feature manager's context, and the description toggle is
 * passed along with the text.
 */
private fun createDescriptionItem(
    value: ReleaseValue,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): DetailItem<ProcessDetailItemType> {
    return DetailItem.ProcessDescriptionInfo(
        ProcessDetailItemType.DESCRIPTION,
        value.determineDisplayName(orchestratorSupportFeatureManager.context),
        value.description,
        value.requiresUserInteraction,
        orchestratorSupportFeatureManager.isDescriptionEnabled,
    )
}

/**
 * Settings and environment fields use safe calls, so a release without processSettings or an
 * environment yields null fields instead of failing; the priority label is mapped through
 * JobPriority.fromLabel.
 */
private fun createDetailedInfoItem(
    value: ReleaseValue,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): DetailItem<ProcessDetailItemType> {
    return DetailItem.ProcessDetailedInfo(
        ProcessDetailItemType.DETAIL,
        value.processVersion,
        value.processSettings?.autoStartProcess,
        value.processSettings?.alwaysRunningProcess,
        value.processKey,
        JobPriority.fromLabel(value.jobPriority),
        value.environment?.name,
        value.processTypeEnum,
        orchestratorSupportFeatureManager.isSettingsEnabled,
        orchestratorSupportFeatureManager.isLogsEnabled,
        orchestratorSupportFeatureManager.isEnvironmentEnabled,
        orchestratorSupportFeatureManager.isTypeEnabled,
        orchestratorSupportFeatureManager.context
    )
}

fun buildDetailItems(
    releaseValue: ReleaseValue,
    isFavorite: Boolean,
    showFavoriteBanner: Boolean,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): List<DetailItem<ProcessDetailItemType>> {
    val detailItems = mutableListOf<DetailItem<ProcessDetailItemType>>()
    // The banner needs both the caller's request and the release's canBeFavorite; when added, it
    // is the first item.
    if (showFavoriteBanner && releaseValue.canBeFavorite) {
        detailItems.add(createFavoriteBanner(isFavorite))
    }
    detailItems.add(createEmptySpaceItem(R.dimen.zero))
    detailItems.add(createDescriptionItem(releaseValue, orchestratorSupportFeatureManager))
    detailItems.add(createEmptySpaceItem(R.dimen.zero))
    detailItems.add(createDetailedInfoItem(releaseValue, orchestratorSupportFeatureManager))
    // Null arguments add no parameter section at all, while an empty input list adds only the
    // no-parameters subtext, with no header or spacer.
    releaseValue.arguments?.let { arguments ->
        when {
            arguments.inputArguments.isEmpty() -> detailItems.add(createParametersSubtextItem())
            else -> {
                // Non-empty inputs get a padded spacer and the Parameters header before the rows.
                detailItems.add(createEmptySpaceItem(R.dimen.default_padding))
                detailItems.add(createHeaderItem())
                detailItems.addAll(createParameterItems(releaseValue))
            }
        }
    }
    return detailItems
}

private fun createFavoriteBanner(isFavorite: Boolean): DetailItem<ProcessDetailItemType> {
    return DetailItem.FavoriteBanner(ProcessDetailItemType.FAVORITE, isFavorite)
}

/**
 * A process-level default wins and is formatted; otherwise inheritance shows the package-default
 * text; otherwise the not-set text. A parameter with both a default and inheritance shows the
 * formatted default.
 */
private fun getParameterValueText(parameterItem: ParameterViewModel): String = when {
    parameterItem.defaultProcessParameterValue != null -> parameterItem.formatValue(parameterItem.convertedDefaultValue)
    parameterItem.isInheritedFromPackage -> localizedString(R.string.default_from_package)
    else -> localizedString(R.string.value_not_set)
}

/**
 * Required parameters get an asterisk after the name, and both forms append the type in
 * parentheses, e.g. a required Count of type Integer gives "Count* (Integer)".
 */
private fun getParameterLabel(parameterItem: ParameterViewModel): String = when {
    parameterItem.isRequired -> "${parameterItem.parameter.name}*" + " (${parameterItem.parameterTypeName})"
    else -> "${parameterItem.parameter.name}" + " (${parameterItem.parameterTypeName})"
}

/**
 * True when there is no process-level default or the parameter is inherited from the package;
 * either condition alone is enough.
 */
private fun isParameterUnset(parameterItem: ParameterViewModel): Boolean =
    parameterItem.defaultProcessParameterValue == null || parameterItem.isInheritedFromPackage
