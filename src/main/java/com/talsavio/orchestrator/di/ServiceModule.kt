/*
 * Registers one Koin singleton for each Retrofit service interface the app uses, building each one
 * with Retrofit.create. Every factory gets a Retrofit instance by qualifier name, so the base URL,
 * client and converters behind an interface depend on which named Retrofit it receives. Sixteen
 * bindings share the "OrchestratorRetrofit" instance. DiscoveryApi, FeedbackApi and FileUploadApi
 * each use a different named instance. The named Retrofit definitions must exist in the loaded
 * Koin graph before any of these services is first requested, or resolution fails at that point.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.FeedbackApi
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.ForgotPasswordApi
import com.talsavio.orchestrator.api.endpoints.AssetApi
import com.talsavio.orchestrator.api.endpoints.DiscoveryApi
import com.talsavio.orchestrator.api.endpoints.FileUploadApi
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.LicenseApi
import com.talsavio.orchestrator.api.endpoints.MachinesApi
import com.talsavio.orchestrator.api.endpoints.MetadataApi
import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val serviceModule: Module = module {
    // The qualifier is held once and reused for the orchestrator bindings, because Koin matches
    // qualifiers by name and a mistyped string would look up a different definition.
    val orchestratorRetrofit = named("OrchestratorRetrofit")
    // A Koin single is created lazily on first request and then shared within the container. The
    // function's declared return type is the binding key, so a request for AssetApi returns this
    // proxy.
    single { createAssetService(get(orchestratorRetrofit)) }
    single { createAuthenticationService(get(orchestratorRetrofit)) }
    single { createDashboardStatService(get(orchestratorRetrofit)) }
    single { createLicenseService(get(orchestratorRetrofit)) }
    single { createMachinesService(get(orchestratorRetrofit)) }
    single { createMetadataService(get(orchestratorRetrofit)) }
    single { createPagingService(get(orchestratorRetrofit)) }
    single { createProcessService(get(orchestratorRetrofit)) }
    single { createResetService(get(orchestratorRetrofit)) }
    single { createQueueService(get(orchestratorRetrofit)) }
    single { createQueueDetailsService(get(orchestratorRetrofit)) }
    single { createScheduleService(get(orchestratorRetrofit)) }
    single { createScheduleJobService(get(orchestratorRetrofit)) }
    single { createJobService(get(orchestratorRetrofit)) }
    single { createTasksService(get(orchestratorRetrofit)) }
    single { createWebHooksService(get(orchestratorRetrofit)) }
    // These last three ask for other named Retrofit instances, so their requests go through that
    // instance's base URL and client instead of the orchestrator one.
    single { createCloudRpaService(get(named("CloudRpaRetrofit"))) }
    single { createPushRelayService(get(named("PushRelayRetrofit"))) }
    single { createTaskFormFileService(get(named("GeneralRetrofit"))) }
}

/**
 * Retrofit.create returns a dynamic proxy implementing the interface, and each method call is
 * turned into an HTTP request using the annotations on that method.
 */
private fun createAssetService(retrofit: Retrofit): AssetApi = retrofit.create(AssetApi::class.java)

private fun createAuthenticationService(retrofit: Retrofit): AccountApi = retrofit.create(AccountApi::class.java)

private fun createCloudRpaService(retrofit: Retrofit): DiscoveryApi = retrofit.create(DiscoveryApi::class.java)

private fun createDashboardStatService(retrofit: Retrofit): MonitoringApi = retrofit.create(MonitoringApi::class.java)

private fun createLicenseService(retrofit: Retrofit): LicenseApi = retrofit.create(LicenseApi::class.java)

private fun createMachinesService(retrofit: Retrofit): MachinesApi = retrofit.create(MachinesApi::class.java)

private fun createMetadataService(retrofit: Retrofit): MetadataApi = retrofit.create(MetadataApi::class.java)

/**
 * Each factory returns a distinct interface type, and that type is what keeps the bindings apart,
 * since none of them carries its own qualifier.
 */
private fun createPagingService(retrofit: Retrofit): OrchestratorODataApi = retrofit.create(OrchestratorODataApi::class.java)

private fun createProcessService(retrofit: Retrofit): ReleaseApi = retrofit.create(ReleaseApi::class.java)

private fun createPushRelayService(retrofit: Retrofit): FeedbackApi = retrofit.create(FeedbackApi::class.java)

private fun createQueueService(retrofit: Retrofit): ReleaseQueueApi = retrofit.create(ReleaseQueueApi::class.java)

private fun createQueueDetailsService(retrofit: Retrofit): QueueProcessingApi = retrofit.create(QueueProcessingApi::class.java)

/**
 * ForgotPasswordApi is a separate type from AccountApi, so it can be bound alongside it without the two
 * bindings overriding each other.
 */
private fun createResetService(retrofit: Retrofit): ForgotPasswordApi = retrofit.create(ForgotPasswordApi::class.java)

private fun createScheduleJobService(retrofit: Retrofit): ResourceApi = retrofit.create(ResourceApi::class.java)

private fun createScheduleService(retrofit: Retrofit): ProcessScheduleApi = retrofit.create(ProcessScheduleApi::class.java)

private fun createJobService(retrofit: Retrofit): JobsApi = retrofit.create(JobsApi::class.java)

/**
 * FileUploadApi is built from the "GeneralRetrofit" instance, so its requests do not use the
 * orchestrator base URL.
 */
private fun createTaskFormFileService(retrofit: Retrofit): FileUploadApi = retrofit.create(FileUploadApi::class.java)

private fun createTasksService(retrofit: Retrofit): OrchestratorService = retrofit.create(OrchestratorService::class.java)

/**
 * These factories are private and take the Retrofit as a parameter instead of resolving it
 * themselves, so the module block above is their only caller and it decides which instance each
 * one gets.
 */
private fun createWebHooksService(retrofit: Retrofit): WebhookApi = retrofit.create(WebhookApi::class.java)
