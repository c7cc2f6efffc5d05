/*
 * Returns a copy of the text with every case-insensitive occurrence of a keyword underlined by an
 * UnderlineSpan.
 */
package com.talsavio.orchestrator.misc

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan

object KeywordUnderliner {

    fun underlineKeyword(text: String, keyword: String): SpannableStringBuilder {
        return underlineMatches(text, arrayOf(keyword))
    }

    private fun underlineMatches(text: String, words: Array<String>): SpannableStringBuilder {
        val hitSpan = SpannableStringBuilder(text)

        words.forEach { sequence ->
            val wordLength = sequence.length
            // An empty word would match at the same index forever
            if (wordLength == 0) {
                return@forEach
            }
            var searchStartIndex = 0

            do{
                // The search ignores case and resumes after the previous match, so matches never
                // overlap: keyword ab in abab underlines 0 to 2 and 2 to 4.
                val startIndex = text.indexOf(sequence, searchStartIndex, true)

                if (startIndex < 0) {
                    break
                }

                // Offsets found in text apply unchanged to hitSpan because the builder starts with
                // the same characters.
                hitSpan.setSpan(
                    UnderlineSpan(),
                    startIndex,
                    startIndex + wordLength,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )

                searchStartIndex = startIndex + wordLength

            } while (true)
        }

        return hitSpan
    }

}
