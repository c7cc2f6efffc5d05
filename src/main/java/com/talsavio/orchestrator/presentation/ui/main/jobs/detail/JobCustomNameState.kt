/*
 * Pairs a banner mode with a custom name that defaults to empty.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail

import com.talsavio.orchestrator.presentation.ui.views.FavoriteJobBannerView

class JobCustomNameState(val mode: FavoriteJobBannerView.Mode, val customName: String = "")
