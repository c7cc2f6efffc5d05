/*
 * Converts FolderNavigationResponse to and from JSON with seven PascalCase keys, using one
 * nullable adapter per property type, with the String adapter shared by DisplayName and
 * ProvisionType. fromJson records in a bitmask which keys were present, then calls the Kotlin
 * default-arguments constructor through reflection so that absent properties take their declared
 * defaults. That constructor is looked up once and cached in constructorRef. toJson writes all
 * seven keys in declaration order and delegates the nested lists to element adapters for
 * FolderAncestorItem and FolderPagedItem.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FolderNavigationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FolderNavigationResponse>() {
    /**
     * The index in this list is both the selectName result and the bit cleared in localMask: Id is
     * index 0 and bit 0, and ChildrenCount is index 6 and bit 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Id", "DisplayName", "IsSelectable", "ProvisionType", "Ancestors", "ChildrenPage", "ChildrenCount")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "displayName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSelectable")

    /**
     * Types.newParameterizedType builds the List<FolderAncestorItem> type so that Moshi resolves a
     * list adapter whose element adapter comes from the same Moshi instance.
     */
    private val nullableListOfFolderAncestorItemAdapter: JsonAdapter<List<FolderAncestorItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FolderAncestorItem::class.java), emptySet(), "ancestors")

    private val nullableListOfFolderPagedItemAdapter: JsonAdapter<List<FolderPagedItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FolderPagedItem::class.java), emptySet(), "childrenPage")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "childrenCount")

    @Volatile
    private var constructorRef: Constructor<FolderNavigationResponse>? = null

    override fun toString(): String {
        // The capacity 46 is the exact length of GeneratedJsonAdapter(FolderNavigationResponse),
        // which is 21 + 24 + 1 characters.
        val builder = StringBuilder(46)
        builder.append("GeneratedJsonAdapter(").append("FolderNavigationResponse").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): FolderNavigationResponse {
        // All 32 bits start set, which means use the default for every parameter, and each key
        // read clears its own bit. For example, a body with only Id and ChildrenCount ends at -1
        // and 0xFFFFFFFE and 0xFFFFFFBF = 0xFFFFFFBE, so parameters 1 to 5 take their defaults.
        var localMask = -1
        var id: Long? = null
        var displayName: String? = null
        var isSelectable: Boolean? = null
        var provisionType: String? = null
        var ancestors: List<FolderAncestorItem>? = null
        var childrenPage: List<FolderPagedItem>? = null
        var childrenCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with a JSON null still clears its bit, so the parameter
                    // receives an explicit null instead of its default. Both are null here, but a
                    // non-null default would give a different result.
                    id = nullableLongAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFFEL.toInt()
                }
                1 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFFDL.toInt()
                }
                2 -> {
                    isSelectable = nullableBooleanAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFFBL.toInt()
                }
                3 -> {
                    provisionType = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    ancestors = nullableListOfFolderAncestorItemAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFEFL.toInt()
                }
                5 -> {
                    childrenPage = nullableListOfFolderPagedItemAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFDFL.toInt()
                }
                6 -> {
                    childrenCount = nullableIntAdapter.fromJson(reader)
                    localMask = localMask and 0xFFFFFFBFL.toInt()
                }
                -1 -> {
                    // -1 means the key is not in options, so skipName and then skipValue discard
                    // the pair, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the seven property types, followed by an Int for the mask and the
        // DefaultConstructorMarker that Kotlin adds to constructors with default arguments. Any
        // mismatch with the real constructor throws NoSuchMethodException here.
        val constructorRef =
        this.constructorRef
        ?: (FolderNavigationResponse::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java, Boolean::class.javaObjectType, String::class.java,
            List::class.java,
            List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it })
        // localMask fills the Int slot and the trailing null fills the marker slot. Exceptions
        // thrown by reflection in newInstance propagate to the caller.
        return constructorRef.newInstance(
            id,
            displayName,
            isSelectable,
            provisionType,
            ancestors,
            childrenPage,
            childrenCount,
            localMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: FolderNavigationResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Id")
        // Each null property goes through writer.nullValue(), so whether its key appears in the
        // output depends on the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("DisplayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("IsSelectable")
        nullableBooleanAdapter.toJson(writer, value.isSelectable)
        writer.name("ProvisionType")
        nullableStringAdapter.toJson(writer, value.provisionType)
        writer.name("Ancestors")
        nullableListOfFolderAncestorItemAdapter.toJson(writer, value.ancestors)
        writer.name("ChildrenPage")
        nullableListOfFolderPagedItemAdapter.toJson(writer, value.childrenPage)
        writer.name("ChildrenCount")
        nullableIntAdapter.toJson(writer, value.childrenCount)
        writer.endObject()
    }
}
