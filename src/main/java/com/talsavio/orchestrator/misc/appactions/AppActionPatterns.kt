/*
 * Holds lazily compiled regular expressions, one list per kind of App Actions query, plus a helper
 * that reports whether any pattern in a list occurs in the given text.
 */
package com.talsavio.orchestrator.misc.appactions

import java.util.regex.Pattern

// Keyword patterns used to recognise App Actions queries.
val jobsListPatterns by lazy {
    listOf(
            "\\bjobs\\b",
            "\\bjob\\b.*list"
    ).map { Pattern.compile(it) }
}

val startJobPatterns by lazy {
    listOf(
            "\\bstart\\b.*\\bjob\\b",
            "\\brun\\b.*\\bjob\\b",
            "\\bcreate\\b.*\\bjob\\b",
            "\\brun\\b.*\\bprocess\\b",
            "\\bstart\\b.*\\bprocess\\b"
    ).map { Pattern.compile(it) }
}

val quickActionPatterns by lazy {
    listOf(
            "\\baction\\b",
            "\\btask\\b",
            "\\bactions\\b",
            "\\btasks\\b",
            "\\bquick\\b.*\\baccess\\b"
    ).map { Pattern.compile(it) }
}

/**
 * find() lets a pattern hit anywhere in the text, and an empty list gives false; the patterns have
 * no case flag, so callers must lowercase first.
 */
fun matchesAny(keyword: String, keywordsList: List<Pattern>) = keywordsList.any { it.matcher(keyword).find() }
