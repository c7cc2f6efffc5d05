/*
 * Sends user feedback through the feedback API on the IO dispatcher and converts the reply to an
 * ApiResult<Unit>. sendFeedback builds a ShareFeedbackRequest from the message, the optional
 * subject, the current language code and metadata. The metadata pairs the device's OS release and
 * model from Build with session details. Those details are filled in only when an access token is
 * present.
 */
package com.talsavio.orchestrator.repository

import android.os.Build
import com.talsavio.orchestrator.api.FeedbackApi
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.data.model.ShareFeedbackMetadata
import com.talsavio.orchestrator.data.model.ShareFeedbackRequest
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareFeedbackRepositoryImpl(
    private val pushRelayService: FeedbackApi,
    private val authenticationStorage: AuthTokenSource,
    private val loginTypeStorage: LoginTypeSource,
    private val localizationKeyProvider: LanguageProvider,
    private val orchestratorSettingsManager: WebSettingsProvider
) : LoginService {

    override suspend fun sendFeedback(subject: String?, message: String): ApiResult<Unit> {
        val apiResult = withContext(Dispatchers.IO) {
            // noDataIsFailure is false here, matching the Unit result, which has no data to
            // decode.
            performAndHandleApiRequest(
                pushRelayService.sendFeedback(PUSH_RELAY_API_KEY, buildFeedbackRequest(subject, message)),
                noDataIsFailure = false,
            )
        }
        // Results are tagged with LoginService.Login, as this class implements LoginService.
        return apiResult.toOrchestratorApiDataResponse(LoginService.Login)
    }

    private fun buildFeedbackRequest(subject: String?, body: String): ShareFeedbackRequest =
        ShareFeedbackRequest(
            message = body,
            email = subject,
            metadata = buildFeedbackMetadata(isUserLoggedIn()),
            localeCode = localizationKeyProvider.getCurrentLanguageCodeForWebhook(true)
        )

    /**
     * When logged out, the tenant field is the empty string and the login type is the label none,
     * so no session details are sent. When logged in, both values come from the settings manager
     * and the login-type storage.
     */
    private fun buildFeedbackMetadata(isUserLoggedIn: Boolean): ShareFeedbackMetadata {
        val osVersion = Build.VERSION.RELEASE
        val deviceModel = Build.MODEL
        val tenantName = if (isUserLoggedIn) orchestratorSettingsManager.tenantName else EMPTY_STRING
        val loginTypeName = if (isUserLoggedIn) getLoginTypeName() else FEEDBACK_LOGIN_TYPE_NONE
        return ShareFeedbackMetadata(
            platform = FEEDBACK_PLATFORM_ANDROID,
            os = osVersion,
            model = deviceModel,
            appVersion = "3.11.2",
            orchestratorVersion = tenantName,
            orchestratorType = loginTypeName
        )
    }

    /**
     * Logged-in state means only that an access token is stored; the token's age or validity is
     * not checked.
     */
    private fun isUserLoggedIn(): Boolean = authenticationStorage.getAccessToken() != null

    /**
     * As a when expression, this must cover every LoginType value; for example, CloudRpa yields
     * cloud and OnPremiseSso yields on-premise-sso.
     */
    private fun getLoginTypeName(): String = when (loginTypeStorage.loginType) {
        LoginType.None -> FEEDBACK_LOGIN_TYPE_NONE
        LoginType.OnPremiseBasic -> FEEDBACK_LOGIN_TYPE_ON_PREMISE_BASIC
        LoginType.OnPremiseSso -> FEEDBACK_LOGIN_TYPE_ON_PREMISE_SSO
        LoginType.CloudRpa -> FEEDBACK_LOGIN_TYPE_CLOUD
    }

    /**
     * These are the labels sent in the metadata; the login-type strings are the values
     * getLoginTypeName maps LoginType values to.
     */
    companion object {
        private val EMPTY_STRING = ""
        private val FEEDBACK_PLATFORM_ANDROID = "Android"
        private val FEEDBACK_LOGIN_TYPE_NONE = "none"
        private val FEEDBACK_LOGIN_TYPE_ON_PREMISE_BASIC = "on-premise-basic"
        private val FEEDBACK_LOGIN_TYPE_ON_PREMISE_SSO = "on-premise-sso"
        private val FEEDBACK_LOGIN_TYPE_CLOUD = "cloud"
        // Key sent with every feedback request to the push relay service.
        private val PUSH_RELAY_API_KEY = "YOUR_PUSH_RELAY_API_KEY"
    }
}
