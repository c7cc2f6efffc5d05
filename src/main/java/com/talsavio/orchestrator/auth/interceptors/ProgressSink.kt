/*
 * Forwards each write to the wrapped sink and then reports the running byte total and the body's
 * contentLength to the listener. The total is kept per instance and never reset, and a write that
 * throws is not counted.
 */
package com.talsavio.orchestrator.auth.interceptors

import okhttp3.RequestBody
import okio.Buffer
import okio.ForwardingSink
import okio.Sink

internal class ProgressSink constructor(
    sink: Sink,
    private val requestBody: RequestBody,
    private val progressListener: (Long, Long) -> Unit
) :
    ForwardingSink(sink) {
    private var bytesWritten: Long = 0L

    override fun write(source: Buffer, byteCount: Long) {
        super.write(source, byteCount)
        bytesWritten += byteCount
        progressListener.invoke(bytesWritten, requestBody.contentLength())
    }
}
