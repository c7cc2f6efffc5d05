/*
 * Sealed row types for a favorite-job list: plain headers, saved favorites and indexed
 * recommendations, each row carrying its own feature-support flags.
 */
package com.talsavio.orchestrator.data.model.jobs

import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.realm.models.FavoriteJobModel

sealed class FavoriteJobDetailItem {

    enum class ClickType {
        ITEM,
        CALL_TO_ACTION,
        FAVORITE,
        REMOVE
    }

    object HeaderItem : FavoriteJobDetailItem()

    /**
     * Open, so it can be subclassed further.
     */
    open class FavoriteJobItem(
        val favoriteJobModel: FavoriteJobModel,
        val hasStartJobConnectedMachineSupport: Boolean,
        val hasModernJobSupport: Boolean,
        val hasUnattendedJobDecouplingSupport: Boolean
    ) : FavoriteJobDetailItem()

    object RecommendedHeaderItem : FavoriteJobDetailItem()

    class RecommendedFavoriteJobItem(
        val index: Int,
        val jobsValue: JobsValue,
        val hasModernJobSupport: Boolean,
        val hasUnattendedJobDecouplingSupport: Boolean,
        val hasMachineSessionSupport: Boolean
    ) : FavoriteJobDetailItem()

    /**
     * Declared on the base class, so every row has one nullable clickType, including the singleton
     * header objects, which keep their value across all uses.
     */
    var clickType: ClickType? = null
}
