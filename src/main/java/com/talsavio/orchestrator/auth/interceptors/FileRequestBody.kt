/*
 * Builds a RequestBody that streams a file and reports upload progress. writeTo wraps the sink in
 * ProgressSink, so after each write the listener receives the bytes written so far and
 * file.length(). The final flush pushes the last buffered bytes through, so they are counted too.
 */
package com.talsavio.orchestrator.auth.interceptors

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.BufferedSink
import okio.buffer

fun createFileRequestBody(contentType: MediaType, file: File, progressListener: (Long, Long) -> Unit): RequestBody {
    return object : RequestBody() {
        private val delegate = file.asRequestBody(contentType)

        override fun contentType(): MediaType? {
            return contentType
        }

        override fun contentLength(): Long {
            return file.length()
        }

        override fun writeTo(sink: BufferedSink) {
            val progressSink = ProgressSink(sink, this, progressListener)
            val bufferedSink = progressSink.buffer()

            delegate.writeTo(bufferedSink)
            bufferedSink.flush()
        }
    }
}
