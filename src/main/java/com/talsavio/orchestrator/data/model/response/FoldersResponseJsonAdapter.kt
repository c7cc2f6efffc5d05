/*
 * Reads and writes FoldersResponse as a JSON object with Count and PageItems. The count goes
 * through Moshi's boxed Int adapter. The list goes through a List<FolderPagedItem> adapter
 * resolved from the same Moshi instance, so each folder uses whatever FolderPagedItem adapter that
 * Moshi provides.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FoldersResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FoldersResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "Count", "PageItems"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(), "count"
    )

    private val nullableListOfFolderPagedItemAdapter: JsonAdapter<List<FolderPagedItem>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FolderPagedItem::class.java),
            emptySet(), "pagedItems"
        )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FoldersResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FoldersResponse {
        var count: Int? = null
        var pagedItems: List<FolderPagedItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys other than Count and PageItems are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    count = this.nullableIntAdapter.fromJson(reader)
                }

                1 -> {
                    pagedItems = this.nullableListOfFolderPagedItemAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No mask is kept because neither property has a default; absent keys just leave the
        // locals null and the primary constructor is called directly.
        return FoldersResponse(
            count,
            pagedItems
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: FoldersResponse?
    ) {
        // A null response throws instead of being written as JSON null; otherwise both keys are
        // written in a fixed order.
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            name("Count")
            nullableIntAdapter.toJson(this, response.count)
            name("PageItems")
            nullableListOfFolderPagedItemAdapter.toJson(this, response.pagedItems)
            endObject()
        }
    }
}
