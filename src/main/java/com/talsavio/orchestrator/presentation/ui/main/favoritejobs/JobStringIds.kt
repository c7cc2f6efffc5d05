package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import com.talsavio.orchestrator.R

/**
 * Picks the title string resource: resume for resumable triggers, start otherwise.
 */
fun titleFor(isResumableTrigger: Boolean): Int = if (isResumableTrigger)
    R.string.text_resume_job_title else R.string.text_start_job_title
