package com.talsavio.orchestrator.presentation.ui.main.process.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.feature.OrchestratorSupportFeatureManager
import com.talsavio.orchestrator.misc.FavoriteJobActions
import com.talsavio.orchestrator.misc.buildParameters
import com.talsavio.orchestrator.misc.fromDimen
import com.talsavio.orchestrator.misc.fromRes
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

private fun createEmptySpaceItem(dimenId: Int): DetailItem<DetailItemKind> {
    return DetailItem.EmptySpace(DetailItemKind.EMPTY_SPACE, dimenId.fromDimen())
}

private fun createHeaderItem(): DetailItem<DetailItemKind> {
    return DetailItem.Header(DetailItemKind.HEADER, R.string.parameters.fromRes())
}

/**
 * Produces one info row per built parameter, in the order buildParameters returns them.
 */
private fun createParameterItems(value: ReleaseValue): List<DetailItem<DetailItemKind>> =
    value.buildParameters("").map {
        DetailItem.Info(
            viewType = DetailItemKind.PARAMETER,
            title = getParameterLabel(it),
            value = getParameterValueText(it),
            valueUnset = isParameterUnset(it)
        )
    }

private fun createParametersSubtextItem(): DetailItem<DetailItemKind> {
    return DetailItem.SubText(
        DetailItemKind.PARAMETERS_SUBTEXT, R.string.no_parameters_required.fromRes()
    )
}

private fun createDescriptionItem(
    value: ReleaseValue,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): DetailItem<DetailItemKind> {
    return DetailItem.ProcessDescriptionInfo(
        viewType = DetailItemKind.DESCRIPTION,
        value = value.determineDisplayName(orchestratorSupportFeatureManager.context),
        description = value.description,
        showLink = value.requiresUserInteraction,
        visible = orchestratorSupportFeatureManager.isDescriptionEnabled,
    )
}

private fun createDetailedInfoItem(
    value: ReleaseValue,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): DetailItem<DetailItemKind> {
    return DetailItem.ProcessDetailedInfo(
        viewType = DetailItemKind.DETAIL,
        processVersion = value.processVersion,
        autoStarted = value.processSettings?.autoStartProcess,
        alwaysRunning = value.processSettings?.alwaysRunningProcess,
        processKey = value.processKey,
        priority = FavoriteJobActions.Companion.JobPriority.parse(value.jobPriority),
        environment = value.environment?.name,
        processType = value.processTypeEnum,
        settingsVisible = orchestratorSupportFeatureManager.isSettingsEnabled,
        logsVisible = orchestratorSupportFeatureManager.isLogsEnabled,
        environmentVisible = orchestratorSupportFeatureManager.isEnvironmentEnabled,
        processTypeVisible = orchestratorSupportFeatureManager.isTypeEnabled,
        context = orchestratorSupportFeatureManager.context
    )
}

fun buildDetailItems(
    releaseValue: ReleaseValue,
    isFavorite: Boolean,
    showFavoriteBanner: Boolean,
    orchestratorSupportFeatureManager: OrchestratorSupportFeatureManager
): List<DetailItem<DetailItemKind>> {
    val detailItems = mutableListOf<DetailItem<DetailItemKind>>()
    // The banner needs both the caller's flag and a release that can be a favorite, and it is
    // always the first item.
    if (showFavoriteBanner && releaseValue.canBeFavorite) {
        detailItems.add(createFavoriteBanner(isFavorite))
    }
    // Zero-height spacers still take a list slot between the description and detail items.
    detailItems.add(createEmptySpaceItem(R.dimen.zero))
    detailItems.add(createDescriptionItem(releaseValue, orchestratorSupportFeatureManager))
    detailItems.add(createEmptySpaceItem(R.dimen.zero))
    detailItems.add(createDetailedInfoItem(releaseValue, orchestratorSupportFeatureManager))
    // A null arguments value adds no parameter section at all, not even the no-parameters subtext.
    releaseValue.arguments?.let { arguments ->
        when {
            // An empty input list shows only the subtext, with no spacer or header before it.
            arguments.inputArguments.isEmpty() -> detailItems.add(createParametersSubtextItem())
            else -> {
                detailItems.add(createEmptySpaceItem(R.dimen.default_padding))
                detailItems.add(createHeaderItem())
                detailItems.addAll(createParameterItems(releaseValue))
            }
        }
    }
    return detailItems
}

private fun createFavoriteBanner(isFavorite: Boolean): DetailItem<DetailItemKind> {
    return DetailItem.FavoriteBanner(DetailItemKind.FAVORITE, isFavorite)
}

private fun getParameterValueText(parameterItem: ParameterViewModel): String = when {
    // A process-level default takes precedence over the inherited-from-package text, which in turn
    // precedes the not-set text.
    parameterItem.defaultProcessParameterValue != null -> parameterItem.formatValue(parameterItem.convertedDefaultValue)
    parameterItem.inheritedFromPackage -> R.string.default_from_package.fromRes()
    else -> R.string.value_not_set.fromRes()
}

private fun getParameterLabel(parameterItem: ParameterViewModel): String = when {
    // Required parameters get an asterisk after the name, giving "name* (type)" instead of "name
    // (type)".
    parameterItem.isRequired -> "${parameterItem.parameter.name}*" + " (${parameterItem.parameterTypeName})"
    else -> "${parameterItem.parameter.name}" + " (${parameterItem.parameterTypeName})"
}

/**
 * Flags the value as unset when there is no default or the parameter is inherited from the
 * package, even if a default value is present.
 */
private fun isParameterUnset(parameterItem: ParameterViewModel): Boolean =
    parameterItem.defaultProcessParameterValue == null || parameterItem.inheritedFromPackage
