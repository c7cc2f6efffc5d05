package com.talsavio.orchestrator.di

import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Registers one view model definition per factory object below. A factory takes effect only once
 * it is listed in this block.
 */
val presentationModule: Module = module {
    viewModel(definition = SplashFactory)

    viewModel(definition = MainScreenFactory)
    viewModel(definition = TenantListFactory)
    viewModel(definition = ProcessDetailFactory)
    viewModel(definition = QueueDetailFactory)
    viewModel(definition = AssetDetailFactory)
    viewModel(definition = SidebarFactory)

    viewModel(definition = ProcessEditFactory)
    viewModel(definition = AddScheduleFactory)
    viewModel(definition = ScheduleSelectFactory)

    viewModel(definition = SettingsViewModelFactory)
    viewModel(definition = RuntimeSettingsFactory)
    viewModel(definition = DeviceCountsFactory)
    viewModel(definition = FeedbackFactory)
}
