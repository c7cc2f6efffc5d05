package com.talsavio.orchestrator.misc.extensions

import android.webkit.MimeTypeMap
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailArgument
import java.lang.reflect.Type
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.regex.PatternSyntaxException

/**
 * Matches the straight quote and both curly single quotes, so all three are doubled the same way
 * before URL encoding.
 */
private val quotePattern : Regex by lazy { Regex("['‘’]") }
/**
 * The src must be a {{...}} template, which is captured as group 1. Without DOTALL, '.' stops at
 * line breaks, so an element split across lines is left unchanged.
 */
private val iframePattern : Regex by lazy { Regex("<iframe.*?\\s+src=(\\{\\{[^\"]+\\}\\}).*?</iframe>") }
private val embedPattern : Regex by lazy { Regex("<embed.*?\\s+src=(\\{\\{[^\"]+\\}\\}).*?</embed>") }

/**
 * Returns "" and logs an error when the token is null, cannot be decoded as a JWT, or has no
 * string value for the claim.
 */
private fun decodeKeyFromIdToken(idToken: String?, keyName: String): String
{
    return try
    {
        idToken?.let { token ->
            val decodedJWT = JWT(token)
            decodedJWT.getClaim(keyName).asString() ?: throw IllegalStateException("$keyName claim not found")
        } ?: throw IllegalStateException("Id token was null")
    }
    catch (decodeException: DecodeException)
    {
        Logger2.instance.error("StringExt.decodeKeyFromIdToken", decodeException.localizedMessage ?: "DecodeException with Id Token")
        ""
    }
    catch (exception: IllegalStateException)
    {
        Logger2.instance.error("StringExt.decodeKeyFromIdToken", exception.localizedMessage ?: "Id token was null or $keyName claim not found")
        ""
    }
}

fun prtIdFromToken(idToken: String?): String
{
    return decodeKeyFromIdToken(idToken, "prt_id")
}

fun idpFromToken(idToken: String?): String
{
    return decodeKeyFromIdToken(idToken, "idp")
}

fun subFromToken(idToken: String?): String
{
    return decodeKeyFromIdToken(idToken, "sub")
}

/**
 * Locale.ROOT keeps numbers stable across device locales, so "%.1f" of 1.5 gives "1.5" rather than
 * "1,5".
 */
fun String.Companion.formatQuery(format: String, vararg args: Any?): String
{
    return java.lang.String.format(Locale.ROOT, format, *args)
}

/** Callers name [formatQuery] so. */
fun String.Companion.formatText(format: String, vararg args: Any?): String = formatQuery(format, *args)

/** Callers name [formatQuery] so. */
fun String.Companion.formatWith(format: String, vararg args: Any?): String = formatQuery(format, *args)

/**
 * Lower-cases invariantly and drops accents, so "Équipe" and "equipe" compare equal.
 */
fun String.normalizeForSearch(): String =
    java.text.Normalizer.normalize(toLowerInvariant(), java.text.Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")

fun isDecimalNumber(value: String?): Boolean
{
    // Every part is optional, so "", "-", "." and ".5" all match, while "1e3" and "1.2.3" do not.
    return value?.matches(Regex("^-?[0-9]*\\.?[0-9]*")) ?: false
}

fun isNotNullOrEmpty(value: String?): Boolean
{
    if (value == null || value.isEmpty())
    {
        return false
    }
    return true
}

fun isNonNullJson(value: String?): Boolean
{
    return try
    {
        val jsonElement = JsonParser.parseString(value);
        // An array holding any JSON null is rejected. A top-level "null" fails the final check,
        // and any parse exception returns false.
        if (jsonElement.isJsonArray) {
            val jsonArray = JsonParser.parseString(value).asJsonArray
            for(jsonArrayItem in jsonArray) {
                if (jsonArrayItem.isJsonNull) {
                    return false
                }
            }
        }
        !jsonElement.isJsonNull
    }
    catch (e: Exception)
    {
        false
    }
}

/*
Returns true when the value contains no period, or when the part after its last period is not an integer.
A null value returns false.
 */
fun isMajorVersionInteger(value: String?): Boolean
{
    // For example, "2.10" returns false, while "2", "2.x" and "2." return true.
    if (value == null) return false

    if (value.contains("."))
    {
        val lastAfterSplit = value.substringAfterLast(".")

        return !isInteger(lastAfterSplit)
    }

    return true
}

/*
Check if string can be cast into an integer
 */
fun isInteger(value: String?): Boolean
{
    return value?.matches(Regex("^-?[0-9]+$")) ?: false
}

fun String.toLowerInvariant(): String
{
    return this.lowercase(Locale.ROOT)
}

fun String.parseDayOfWeeks(): String
{
    // Index 5 is the sixth space-separated field. Fewer fields throws IndexOutOfBoundsException,
    // and repeated spaces create empty fields that shift the index.
    val day = 5
    val split = this.split(" ").toMutableList()

    var daysMartian = split[day]
    // Digits are replaced one at a time, so "1-5" becomes "MON-FRI". The inserted names contain no
    // digits, so later replacements never touch them.
    daysMartian = daysMartian.replace("1", "MON")
    daysMartian = daysMartian.replace("2", "TUE")
    daysMartian = daysMartian.replace("3", "WED")
    daysMartian = daysMartian.replace("4", "THU")
    daysMartian = daysMartian.replace("5", "FRI")
    daysMartian = daysMartian.replace("6", "SAT")
    daysMartian = daysMartian.replace("7", "SUN")

    split[day] = daysMartian

    return split.joinToString(" ")
}

fun String.removeLettersToInt(): Int
{
    // Digits are collected from anywhere in the string and the sign is dropped, so "v1.2.3" gives
    // 123 and "-5" gives 5. No digits, or a value beyond the Int range, gives -1.
    val lettersRemoved = this.filter { char: Char -> char.isDigit() }

    return if (lettersRemoved.isNotEmpty())
    {
        try
        {
            lettersRemoved.toInt()
        }
        catch (e: NumberFormatException)
        {
            Logger2.instance.logMessageAndReport("StringExt", "removeLettersToInt", "NumberFormatException parsing $this", e)
            -1
        }
    }
    else
    {
        -1
    }
}

/*
Turns a fixed set of percent-encoded URL symbols back into their literal characters
using a simple chain of string.replace() calls.
 */
private fun unescapeUrlSymbols(unescapedQueryString: String): String
{
    // Hex letters can appear in either case, so both spellings are undone. %24 and %40 contain no
    // letters.
    return unescapedQueryString
        .replace("%40", "@")
        .replace("%3A", ":")
        .replace("%3a", ":")
        .replace("%24", "\$")
        .replace("%2C", ",")
        .replace("%2c", ",")
        .replace("%3B", ";")
        .replace("%3b", ";")
        .replace("%3F", "?")
        .replace("%3f", "?")
        .replace("%2F", "/")
        .replace("%2f", "/")
}

/**
 * Detects PDF links embedded with {{}} tags in iframe or embed elements of a html string
 * and replaces them with buttons to open the document, ready to be shown in the WebView.
 */
fun String?.replaceEmbeddedHtmlWithHref(linkText: String): String?
{
    return try
    {
        // $1 inserts the captured {{...}} src. The doubled backslash writes one literal backslash
        // before each quote in the output.
        this?.replace(iframePattern,
            """<button onclick=Android.onOpenPdfClicked(\\"$1\\"); class=openPDF>$linkText</button>""")
            ?.replace(embedPattern,
                """<button onclick=Android.onOpenPdfClicked(\\"$1\\"); class=openPDF>$linkText</button>""")
    }
    catch (error: PatternSyntaxException)
    {
        Logger2.instance.logMessageAndReport("StringExt", "replaceEmbeddedHtmlWithHref", "PatternSyntaxException replacing $this", error)
        // A null receiver also yields null.
        null
    }
}

/*
Prepares a url parameter for embedding in html.
First, any quotes are replaced with ''. Next, the value is URL encoded and finally the
percent-encoded symbols handled by unescapeUrlSymbols are turned back into literal characters.
 */
fun String?.toSafeUrlParam(): String?
{
    return this?.let {
        // For example, "it's a/b" becomes "it''s a/b", then "it%27%27s+a%2Fb", then
        // "it%27%27s+a/b".
        unescapeUrlSymbols(quotePattern.replace(it, "''").toUrlEncoded())
    }
}

fun String.splitWithPeriod() : List<String>
{
    return this.split(".")
}

fun String?.toArgumentList(): List<JobDetailArgument>?
{
    return try
    {
        this?.let {
            val jsonElement = JsonParser.parseString(it)
            // Only a JSON object maps to arguments, one per key. Gson reads its numbers as Double.
            // The text "null" yields null, and other JSON fails and returns null.
            val type: Type = object : TypeToken<Map<String, Any>>() {}.type
            val expressionMap = Gson().fromJson<Map<String, Any>>(jsonElement, type)
            expressionMap?.map {
                JobDetailArgument(key = it.key, value = it.value)
            }
        }
    }
    catch (exception: Exception)
    {
        Logger2.instance.logMessageAndReport("StringExt", "toArgumentList", "Exception replacing $this", exception)
        null
    }
}

fun String.toUrlEncoded(): String
{
    // This is form encoding, so a space becomes "+", not "%20".
    return URLEncoder.encode(this, StandardCharsets.UTF_8.name())
}

fun String.upperCaseWithDefaultLocale() : String
{
    // The result depends on the device locale; under Turkish, "i" becomes "İ".
    return uppercase(Locale.getDefault())
}

/**
 * Returns the MIME type for a file name (e.g., "report.pdf" → "application/pdf").
 * Returns null if unrecognized or filename is null.
 */
fun mimeTypeFromFileName(fileName: String?): String? =
    fileName?.substringAfterLast(".")
        ?.let { MimeTypeMap.getSingleton()?.getMimeTypeFromExtension(it) }

/**
 * Returns the MIME type for a URL based on its file extension.
 * Returns null if unrecognized or url is null.
 */
fun mimeTypeFromUrl(url: String?): String? =
    url?.let {
        MimeTypeMap.getFileExtensionFromUrl(it)?.let { ext ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        }
    }
