/*
 * Hosts a form renderer inside a WebView and bridges it to Kotlin by evaluating named JavaScript
 * functions in the page. loadForm reads two bundled scripts through AssetLoader, fills their
 * placeholders and runs the content-security script first, then the render script from that
 * script's completion callback. The other methods push upload progress, submit decisions, sanitize
 * settings and dropdown data into the page, or read form data back through small ValueCallback
 * adapters. Events from the page arrive through the FormSubmissionListener that
 * attachFormSubmissionListener binds under the name "Android".
 */
package com.talsavio.formio

import android.content.Context
import android.content.res.AssetManager
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import org.json.JSONException
import org.json.JSONObject

/*
The FormIoWebView class is responsible for loading FormIO form solutions in a WebView.
*/

class FormIoWebView @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView (context, attributes, defStyleAttr) {

    fun loadForm(
        assetManager: AssetManager, cdnUrlPrefix: String, shouldSetContentSecurityPolicy: Boolean,
        shouldSetSanitizeConfig: Boolean, formJson: String, preFilledDataJson: String, readOnly: Boolean
    ) {
        // formJson must parse as a JSON object with at least one key, so "{}" or an array such as
        // "[]" throws IllegalArgumentException; preFilledDataJson, checked next, may be "{}".
        require(JsonValidator.isNonEmptyJson(formJson)) {
            "formJson String is not validly formatted JSON: $formJson"
        }
        require(JsonValidator.isValidJson(preFilledDataJson)) {
            "preFilledDataJson String is not validly formatted JSON: $preFilledDataJson"
        }

        // Assemble renderForm script and contentSecurity policy
        var contentSecurityScript = AssetLoader.readAsset(assetManager, "contentSecurity.js")
            .replace("--CdnUrlPrefix--", cdnUrlPrefix)

        var renderFormScript: String

        // The render script is built and run only inside this callback, so it starts after the
        // content-security script has been evaluated; the callback's result value is ignored.
        evaluateJavascript(contentSecurityScript) {
            renderFormScript = buildRenderFormScript(
                assetManager=assetManager, shouldSetContentSecurityPolicy=shouldSetContentSecurityPolicy,
                shouldSetSanitizeConfig=shouldSetSanitizeConfig, formJson=formJson,
                preFilledDataJson=preFilledDataJson, readOnly=readOnly)
            evaluateJavascript(renderFormScript, null)
        }
    }

    fun setFormUrlSanitizeConfigIfNeeded(sanitizeConfig: String?) {
        // JSONObject.quote turns the text into an escaped string literal, so a"b is sent as
        // "a\"b"; a null config calls the function with no argument.
        val command = if (sanitizeConfig == null) "setFormUrlSanitizeConfig();" else "setFormUrlSanitizeConfig(${JSONObject.quote(sanitizeConfig)});"
        evaluateJavascript(command, null)
    }

    fun setTaskId(fileSchema: Int) {
        evaluateJavascript("configureFileSchema($fileSchema);", null)
        evaluateJavascript("configureStorageProviders();", null)
    }

    fun getFormJson(onFormDataReturned: (JSONObject) -> Unit) {
        evaluateJavascript("currentFormData();", FormDataJsonCallback(onFormDataReturned))
    }

    fun getFormData(onFormDataReturned: (String) -> Unit) {
        evaluateJavascript("currentFormData();", FormDataStringCallback(onFormDataReturned))
    }

    fun attachFormSubmissionListener(formSubmissionListener: FormSubmissionListener) {
        // A bound object is visible to page scripts only after the next page load, so the listener
        // is added before form.html is loaded.
        addJavascriptInterface(formSubmissionListener, "Android")
        loadUrl("file:///android_asset/form.html")
    }

    fun notifyUploadProgress(filename: String, bytesUploaded: Long, totalBytes: Long) {
        evaluateJavascript("notifyUploadProgress(${JSONObject.quote(filename)}, $bytesUploaded, $totalBytes);", null)
    }

    fun onUploadCompleted(filename: String, onCompletion: () -> Unit) {
        evaluateJavascript("notifyUploadCompleted(${JSONObject.quote(filename)});", UploadCompleteCallback(onCompletion))
    }

    fun notifyUploadFailed(filename: String, error: String) {
        evaluateJavascript("notifyUploadFailed(${JSONObject.quote(filename)}, ${JSONObject.quote(error)});", null)
    }

    fun confirmSubmit() {
        evaluateJavascript("triggerNext();", null)
    }

    fun cancelSubmit() {
        evaluateJavascript("cancelNext();", null)
    }

    fun initializeForm(hasDropdowns: Boolean, formData: String, parentDropdownKeysToDataKey: String, dropdownKeys: String?, onCompletion: () -> Unit) {
        if (hasDropdowns) {
            // The three strings are inserted unquoted and must already be JavaScript expressions
            // such as JSON text; a null dropdownKeys becomes the literal null.
            evaluateJavascript("setDropdowns($formData, $parentDropdownKeysToDataKey, $dropdownKeys);", DropdownsCallback(onCompletion))
        } else {
            // Without dropdowns the completion runs at once on the caller's thread, not after a
            // script evaluation.
            onCompletion()
        }
    }

    /**
     * Placeholders are replaced one after another; booleans become true or false, and both JSON
     * strings go into the script as raw object literals.
     */
    private fun buildRenderFormScript(assetManager: AssetManager, shouldSetContentSecurityPolicy: Boolean,
                                      shouldSetSanitizeConfig: Boolean, formJson: String, preFilledDataJson: String, readOnly: Boolean)
            = AssetLoader.readAsset(assetManager, "renderForm.js")
        .replace("--ShouldSetContentSecurityPolicy--", shouldSetContentSecurityPolicy.toString())
        .replace("--shouldSetSanitizeConfig--", shouldSetSanitizeConfig.toString())
        .replace("--FormJsonPlaceholder--", formJson)
        .replace("--PreFilledData--", preFilledDataJson)
        .replace("--readOnlyBooleanPlaceholder--", readOnly.toString())

    private class FormDataJsonCallback(private val onFormDataReturned: (JSONObject) -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String) {
            onFormDataReturned(
                try {
                    // evaluateJavascript hands back the script result serialized as JSON, so an
                    // object arrives as its JSON text while an undefined result arrives as null,
                    // which fails to parse.
                    JSONObject(value).getJSONObject("data")
                } catch (e: JSONException) {
                    Logger2.logMessageAndReport("FormIoWebView", "getCurrentFormDataJSON",
                        "JSONException when getting current form data - $value", e)
                    // On a parse failure or a missing data key the error is reported and the
                    // caller still gets an empty object, so the callback always fires.
                    JSONObject()
                }
            )
        }
    }

    private class FormDataStringCallback(private val onFormDataReturned: (String) -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String) { onFormDataReturned(value) }
    }

    private class UploadCompleteCallback(private val onCompletion: () -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String) { onCompletion() }
    }

    private class DropdownsCallback(private val onCompletion: () -> Unit) : ValueCallback<String> {
        override fun onReceiveValue(value: String) { onCompletion() }
    }
}
