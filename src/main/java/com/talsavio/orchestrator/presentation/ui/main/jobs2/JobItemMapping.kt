/*
 * Turns job records into list-row models: each row gets a favorite flag and several capability
 * flags read from the feature set, plus the caller's filter flag. A job counts as a favorite when
 * any favorite entry is similar to it, and the distribution-v2 capability decides how that
 * similarity check treats dynamic allocation. The list version builds every row the same way the
 * single version does.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs2

import com.talsavio.orchestrator.data.model.JobItemViewModel
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.model.ext.isSimilarToFavoriteJob
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.realm.models.FavoriteJobModel

/**
 * With an empty favoriteJobs list the favorite flag is false, and the feature set is queried
 * afresh on each call rather than cached.
 */
fun toJobItemViewModel(jobValue: JobsValue, favoriteJobs: List<FavoriteJobModel>, orchestratorSupportFeatureManager: FeatureSet2, isJobStateFilterEnabled: Boolean): JobItemViewModel {
    return JobItemViewModel(
        favoriteJobs.any { jobValue.isSimilarToFavoriteJob(it, supportsDynamicAllocation = orchestratorSupportFeatureManager.supportsJobDistributionV2()) },
        jobValue,
        orchestratorSupportFeatureManager.supportsJobPriority(),
        orchestratorSupportFeatureManager.supportsUnattendedJobDecoupling(),
        orchestratorSupportFeatureManager.supportsSettableProcessName(),
        orchestratorSupportFeatureManager.supportsJobDistributionV2(),
        isJobStateFilterEnabled
    )
}

fun toJobItemViewModels(jobValueList: List<JobsValue>, favoriteJobs: List<FavoriteJobModel>, orchestratorSupportFeatureManager: FeatureSet2, isJobStateFilterEnabled: Boolean): List<JobItemViewModel> {
    return jobValueList.map { jobValue ->
        JobItemViewModel(
            favoriteJobs.any { jobValue.isSimilarToFavoriteJob(it, supportsDynamicAllocation = orchestratorSupportFeatureManager.supportsJobDistributionV2()) },
            jobValue,
            orchestratorSupportFeatureManager.supportsJobPriority(),
            orchestratorSupportFeatureManager.supportsUnattendedJobDecoupling(),
            orchestratorSupportFeatureManager.supportsSettableProcessName(),
            orchestratorSupportFeatureManager.supportsJobDistributionV2(),
            isJobStateFilterEnabled
        )
    }
}
