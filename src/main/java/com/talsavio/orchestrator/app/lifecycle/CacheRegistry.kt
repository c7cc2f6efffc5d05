package com.talsavio.orchestrator.app.lifecycle

import java.io.File

/** Keeps the app's cache folder under [maxBytes], deleting the oldest files first. */
class CacheRegistry(private val cacheDir: File, private val maxBytes: Long = 50L * 1024 * 1024) {

    fun enforceCacheSizeLimits() {
        val files = cacheDir.walkBottomUp().filter { it.isFile }.sortedBy { it.lastModified() }.toList()
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= maxBytes) break
            val size = file.length()
            if (file.delete()) total -= size
        }
    }
}
