/*
 * Screen labels sent as the Screen property of Edit Job events.
 */
package com.talsavio.analytics.favorite

enum class FavoriteJobScreenType(val label: String) {
    FAVORITE_JOB("Favorite Jobs"),
    JOB_DETAIL("Job Detail")
}
