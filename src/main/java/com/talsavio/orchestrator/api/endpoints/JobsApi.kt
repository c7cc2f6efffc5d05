/*
 * Declares Retrofit calls that start, resume and stop jobs and download a job's execution media.
 * The three POST calls are typed Call<Void>, so callers learn only the HTTP status and any body is
 * discarded. The download instead hands back the raw ResponseBody.
 */
package com.talsavio.orchestrator.api.endpoints

import okhttp3.ResponseBody
import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.ResumeJobRequest
import com.talsavio.orchestrator.data.model.StartJobRequest
import com.talsavio.orchestrator.data.model.response.StopOrKillJobRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

interface JobsApi {

    @PathOverride("/odata/Jobs/UiPath.Server.Configuration.OData.StartJobs")
    @POST("odata/Jobs/UiPath.Server.Configuration.OData.StartJobs")
    fun startJobs(@Body request: StartJobRequest): Call<Void>

    @PathOverride("/odata/Jobs/UiPath.Server.Configuration.OData.ResumeJob")
    @POST("odata/Jobs/UiPath.Server.Configuration.OData.ResumeJob")
    fun resumeJob(@Body request: ResumeJobRequest): Call<Void>

    /**
     * id fills the Jobs({id}) key, so "15" gives odata/Jobs(15)/...StopJob, and the
     * StopOrKillJobRequest body is sent with it.
     */
    @PathOverride("/odata/Jobs(-1)/UiPath.Server.Configuration.OData.StopJob")
    @POST("odata/Jobs({id})/UiPath.Server.Configuration.OData.StopJob")
    fun stopJob(@Path("id") id: String, @Body request: StopOrKillJobRequest): Call<Void>

    @PathOverride("odata/ExecutionMedia/UiPath.Server.Configuration.OData.DownloadMediaByJobId(jobId={-1})")
    @Streaming
    @GET("odata/ExecutionMedia/UiPath.Server.Configuration.OData.DownloadMediaByJobId(jobId={jobId})")
    fun downloadMedia(@Path("jobId") jobId: String): Call<ResponseBody>
}
