package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.R

/**
 * Title of the SSO failure dialogs.
 */
fun getErrorTitleResId() = R.string.error_title

/**
 * Message shown when the cloud identity server answers with data the app cannot read.
 */
fun getCloudErrorMessageResId() = R.string.sso_error_malformed_data
