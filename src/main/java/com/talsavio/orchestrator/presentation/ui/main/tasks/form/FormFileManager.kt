package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import com.talsavio.core.CrashReporter
import com.talsavio.core.Logger2
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * This class interacts with downloads and uploads that can happen in the form.
 *
 * Uploads:
 * 1. [startFileChooser] takes a [WebChromeClient.FileChooserParams] and uses it to display the file picker
 *    from the Android OS via a selectFileLauncher
 * 2. When the user has selected a file, [onFileChooserResult] passes the result to the file path callback
 * 3. [copyUriToTempFile] copies the selected file into a temp file
 *
 * Downloads:
 * 1. [startDownload] enqueues the download via the [DownloadManager]
 * 2. The file will then get downloaded to the downloads folder
 * 3. [downloadIds] is used to keep track of the tracked downloads
 */
class FormFileManager {

    /**
     * First uri from the last chooser result; cleared by reset.
     */
    private var selectedUri: Uri? = null
    /**
     * Answer a pending callback exactly once: with the chosen uris, or with null when cancelled or
     * replaced.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // Ids of downloads started with tracking enabled
    private val downloadIds = mutableListOf<Long>()

    private fun getDownloadManager(context: Context): DownloadManager {
        return context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    fun reset() {
        // A pending callback is answered with null before it is dropped, so the page is never left
        // waiting on a request.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        selectedUri = null
    }

    /**
     * Returns null when nothing is selected, the stream cannot be opened, or the file is not
     * found. Other IOExceptions reach the caller.
     */
    fun copyUriToTempFile(context: Context): File? {
        selectedUri?.let { uri ->
            var inputStream: InputStream? = null
            var fos: FileOutputStream? = null
            return try {
                inputStream = context.contentResolver.openInputStream(uri) ?: return null

                // With a null suffix createTempFile adds ".tmp". deleteOnExit removes the file
                // only when the process exits.
                val file = File.createTempFile(System.currentTimeMillis().toString(), null)
                file.deleteOnExit()

                fos = FileOutputStream(file)
                val buf = ByteArray(8192)
                var len: Int
                // Copies in 8 KiB chunks until read returns -1 at end of stream.
                while (inputStream.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                }
                inputStream.close()
                fos.close()
                return file
            } catch (e: FileNotFoundException) {
                Logger2.instance.debug(javaClass.simpleName, e.localizedMessage ?: "FileNotFoundException when getting file for upload")
                null
            } finally {
                // Also closes both streams when the copy threw part way.
                try {
                    inputStream?.close()
                    fos?.close()
                } catch (e: IOException) {
                    Logger2.instance.debug(javaClass.simpleName, e.localizedMessage ?: "IOException when getting file for upload")
                }
            }
        }
        return null
    }

    fun getDownloadedMimeType(context: Context, downloadId: Long): String? =
        getDownloadManager(context).getMimeTypeForDownloadedFile(downloadId)

    fun getDownloadedUri(context: Context, downloadId: Long): Uri? =
        getDownloadManager(context).getUriForDownloadedFile(downloadId)

    fun isDownloadTracked(downloadId: Long) = downloadIds.contains(downloadId)

    /**
     * Only downloads enqueued with trackDownload set are removed.
     */
    fun cancelDownloads(context: Context) {
        if (downloadIds.isNotEmpty()) {
            val downloadManager = getDownloadManager(context)
            downloadManager.remove(*downloadIds.toLongArray())
        }
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /***
     * Passes the file chooser result to the file path callback
     */
    fun onFileChooserResult(resultCode: Int, intent: Intent?) {
        // parseResult yields null when the chooser was cancelled or returned no data, so both
        // selectedUri and the callback then get null.
        val uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
        // Only the first uri is kept for copying, even when several were picked.
        selectedUri = uris?.firstOrNull()
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }

    fun startFileChooser(
        selectFileLauncher: ActivityResultLauncher<Intent>,
        filePathCallback: ValueCallback<Array<Uri>>?,
        params: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Clears any earlier request first, answering its callback with null, before storing the
        // new one.
        reset()
        this.filePathCallback = filePathCallback
        // Returns false when params is null or gives no intent; the callback then stays stored
        // until the next reset.
        params?.createIntent()?.let {
            selectFileLauncher.launch(it)
            return true
        }
        return false
    }

    /**
     * Enqueues a download of [uri] into the public downloads folder via the [DownloadManager],
     * using [DownloadManager.Request.addRequestHeader] to add the given [headers].
     *
     * Returns false when the download could not be started.
     */
    fun startDownload(
        context: Context,
        originalFilename: String,
        uri: Uri,
        headers: Map<String, String>,
        mimeType: String?,
        trackDownload: Boolean
    ): Boolean {
        return try {
            val downloadManager = getDownloadManager(context)
            val request = DownloadManager.Request(uri)
                .setMimeType(mimeType)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, originalFilename)
            headers.forEach {
                request.addRequestHeader(it.key, it.value)
            }
            // Only tracked ids are recorded, so isDownloadTracked and cancelDownloads see only
            // those downloads.
            val downloadId = downloadManager.enqueue(request)
            if (trackDownload) {
                downloadIds.add(downloadId)
            }
            true
        } catch (e: Exception) {
            Logger2.instance.verbose(javaClass.simpleName, "Start download failed: ${e.localizedMessage}")
            CrashReporter.instance.recordException(e)
            false
        }
    }
}
