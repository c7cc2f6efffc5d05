package com.talsavio.analytics.job

enum class StartJobOriginScreen(val label: String) {
    SHORTCUT("Shortcut"),
    JOBS("Jobs"),
    JOBS_DETAIL("Job Detail"),// Job Detail
    PROCESS_DETAIL("Process Detail"),// Process Detail
    FAVORITE_PROCESSES("Favorite Processes"),//Favorites : Processes
    FAVORITE_JOB("Favorite Jobs"),//Favorites : Jobs
    PROCESSES("Processes");

    companion object {
        // Falls back to JOBS when no label matches
        fun fromLabel(screenOriginType: String): StartJobOriginScreen {
            values().forEach {
                if (it.label == screenOriginType) {
                    return it
                }
            }
            return JOBS
        }
    }
}
