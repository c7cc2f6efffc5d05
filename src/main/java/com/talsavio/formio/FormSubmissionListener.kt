package com.talsavio.formio

import android.webkit.JavascriptInterface

interface FormSubmissionListener {

    // The onFormReady() function is called by the FormIO solution once the form is ready.
    @JavascriptInterface
    fun onFormReady()

    // The onBeforeSubmit() function is called by the FormIO solution before the form data is submitted.
    @JavascriptInterface
    fun onBeforeSubmit()

    // This function communicates with the FormIO solution to receive form data.
    @JavascriptInterface
    fun onDataSubmitted(apiCallAlreadyMade: String?, data: String)

    // This function communicates with the FormIO solution to trigger a document download.
    @JavascriptInterface
    fun onDownloadFileClicked(filename: String, originalFilename: String)

    // This function communicates with the FormIO solution to delete a file.
    @JavascriptInterface
    fun onDeleteFileClicked(filename: String, originalFilename: String)

    // This function communicates with the FormIO solution to select a file for upload.
    @JavascriptInterface
    fun onFileSelectedForUpload(filename: String, originalFilename: String, pickedFilePath: String?, fieldName: String?)

    // This function communicates with the FormIO solution to open a PDF document.
    @JavascriptInterface
    fun onOpenPdfClicked(url: String) : Boolean

    // This function is called when the FormIO solution encounters an error.
    @JavascriptInterface
    fun onError(errorMessage: String?)

}
