/*
 * Screen labels sent as the Screen property of Favorite and Unfavorite events.
 */
package com.talsavio.analytics.favorite

enum class FavoriteScreenType(val label: String) {
    PROCESSES("Processes"),
    PROCESS_DETAIL("Process Detail"),
    FAVORITE_PROCESSES("Favorite Processes"),
    FAVORITE_JOBS("Favorite Jobs"),
    JOB_DETAIL("Job Detail"),
    SNACKBAR("Snackbar")
}
