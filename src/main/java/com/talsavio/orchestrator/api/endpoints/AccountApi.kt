/*
 * Declares the Retrofit calls for signing in and for reading the signed-in user's profile,
 * folders, permissions, settings, license and languages. Each method only builds a Retrofit Call,
 * and nothing is sent until the caller executes or enqueues it, so the caller decides the order,
 * such as authenticating before the user queries. Every method pairs its Retrofit route with a
 * PathOverride value that repeats the same route with a leading slash.
 */
package com.talsavio.orchestrator.api.endpoints

import com.talsavio.orchestrator.api.PathOverride
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.response.AccountLicenseResponse
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.data.model.response.LanguageResponse
import com.talsavio.orchestrator.data.model.response.LoginResponse
import com.talsavio.orchestrator.data.model.response.PermissionsResponse
import com.talsavio.orchestrator.data.model.response.UserResponse
import com.talsavio.orchestrator.data.model.response.WebSettingsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {

    /**
     * The explicit Content-Type header marks the serialized AuthenticationRequest body as JSON;
     * the body itself is converted by the Retrofit instance's converter.
     */
    @PathOverride("/api/Account/Authenticate")
    @Headers("Content-Type: application/json")
    @POST("api/Account/Authenticate")
    fun authenticate(@Body request: AuthenticationRequest): Call<LoginResponse>

    /**
     * The backslash stops Kotlin string templating, so the query name is the literal OData $expand
     * option and the caller's expand string is sent as its value.
     */
    @PathOverride("/odata/Users/UiPath.Server.Configuration.OData.GetCurrentUser")
    @GET("odata/Users/UiPath.Server.Configuration.OData.GetCurrentUser")
    fun getCurrentUser(@Query("\$expand") expand: String): Call<UserResponse>

    /**
     * Kotlin callers that omit skip and take ask for only the first entry (skip=0, take=1). A null
     * folderId drops that query parameter, because Retrofit leaves out query values that are null.
     */
    @PathOverride("/api/FoldersNavigation/GetFolderNavigationContextForCurrentUser")
    @GET("api/FoldersNavigation/GetFolderNavigationContextForCurrentUser")
    fun getFolderNavigationContextForCurrentUser(
        @Query("skip") skip: Int = 0, @Query("take") take: Int = 1,
        @Query("folderId") folderId: Long?
    ): Call<FolderNavigationResponse>

    /**
     * Uses the same skip=0, take=1 defaults, so a call with no arguments returns at most one
     * folder page entry.
     */
    @PathOverride("/api/FoldersNavigation/GetFoldersForCurrentUser")
    @GET("api/FoldersNavigation/GetFoldersForCurrentUser")
    fun getFoldersForCurrentUser(@Query("skip") skip: Int = 0, @Query("take") take: Int = 1): Call<FoldersResponse>

    @PathOverride("/odata/Users/UiPath.Server.Configuration.OData.GetCurrentPermissions")
    @GET("odata/Users/UiPath.Server.Configuration.OData.GetCurrentPermissions")
    fun getCurrentPermissions(): Call<PermissionsResponse>

    @PathOverride("/odata/Settings/UiPath.Server.Configuration.OData.GetWebSettings")
    @GET("odata/Settings/UiPath.Server.Configuration.OData.GetWebSettings")
    fun getWebSettings(): Call<WebSettingsResponse>

    /**
     * The leading slash in the GET path makes Retrofit resolve it from the host root and drop any
     * path segment of the base URL, unlike the relative routes above. A null accountGlobalId omits
     * that query parameter, and the Content-Type header defaults to application/json.
     */
    @PathOverride("/portal_/api/licensing/accountLicenseWithMlKeys")
    @GET("/portal_/api/licensing/accountLicenseWithMlKeys")
    fun fetchLicense(
        @Query("accountGlobalId")
        accountGlobalId: String?, @Header("Content-Type") header: String = "application/json"
    ): Call<AccountLicenseResponse>

    @PathOverride("/odata/Users/UiPath.Server.Configuration.OData.GetCurrentUserExtended")
    @GET("odata/Users/UiPath.Server.Configuration.OData.GetCurrentUserExtended")
    fun getCurrentUserExtended(@Query("\$expand") expand: String): Call<UserResponse>

    /**
     * getFeatureFlags and getAuthenticationSettings reuse WebSettingsResponse, so these two and
     * getWebSettings are all decoded into the same model.
     */
    @PathOverride("/odata/Features/UiPath.Server.Configuration.OData.GetFeatureFlags()")
    @GET("odata/Features/UiPath.Server.Configuration.OData.GetFeatureFlags()")
    fun getFeatureFlags(): Call<WebSettingsResponse>

    @PathOverride("/odata/Settings/UiPath.Server.Configuration.OData.GetAuthenticationSettings")
    @GET("odata/Settings/UiPath.Server.Configuration.OData.GetAuthenticationSettings")
    fun getAuthenticationSettings(): Call<WebSettingsResponse>

    @PathOverride("/odata/Settings/UiPath.Server.Configuration.OData.GetLanguages")
    @GET("odata/Settings/UiPath.Server.Configuration.OData.GetLanguages")
    fun getLanguages(@Query("v") language: String): Call<LanguageResponse>
}
