/*
 * Reads and writes FolderPagedItem as a JSON object keyed by the names in options, using one
 * shared Moshi adapter per value type (String, Boolean, Int) for all fields. fromJson collects
 * values into locals and records in a bit mask which keys appeared. It then builds the item
 * through the data class's default-argument constructor, which it looks up by reflection once and
 * caches. toJson writes all eleven keys in the same fixed order. The cached constructor is the
 * only state kept between calls, so one adapter can serve many reads.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FolderPagedItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FolderPagedItem>() {

    /**
     * Key order matters because selectName returns the position in this list, and fromJson's case
     * numbers and mask bits are tied to those positions, so inserting a key means renumbering
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Description", "DisplayName", "FullyQualifiedName", "HasChildren", "Id",
        "IsSelectable", "Level", "ParentId", "PermissionModel", "ProvisionType", "IsPersonal"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(), "description"
    )

    /**
     * javaObjectType asks for the boxed type, whose Moshi adapter accepts JSON null; the Int
     * adapter below does the same.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(), "hasChildren"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
        Int::class.javaObjectType, emptySet(), "id"
    )

    @Volatile
    private var constructorRef: Constructor<FolderPagedItem>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FolderPagedItem").append(')')
    }

    override fun fromJson(reader: JsonReader): FolderPagedItem {
        var description: String? = null
        var displayName: String? = null
        var fullyQualifiedName: String? = null
        var hasChildren: Boolean? = null
        var id: Int? = null
        var isSelectable: Boolean? = null
        var level: Int? = null
        var parentId: Int? = null
        var permissionModel: String? = null
        var provisionType: String? = null
        var isPersonal: Boolean? = null
        // A cleared bit marks a property read from the JSON; set bits fall back to the default value
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys come back as -1 and are skipped together with their values, so extra
            // fields in the JSON are ignored.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    // A key whose JSON value is null still clears its bit, so the property takes
                    // null from the JSON rather than from its default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    displayName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    fullyQualifiedName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    hasChildren = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    // Each case clears the bit equal to its option index, so Id at index 4 clears
                    // bit 4 (value 16); a JSON object holding only Id and Level leaves mask at -1
                    // - 16 - 64 = -81.
                    id = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    isSelectable = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    level = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    parentId = this.nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    permissionModel = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    provisionType = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    isPersonal = this.nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
            }
        }
        reader.endObject()
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            // This constructor takes every property plus an Int mask and a marker parameter, the
            // form Kotlin adds for default arguments. It applies a property's default wherever its
            // mask bit is still set.
            localConstructor = FolderPagedItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        }
        // The !! cannot fail here because localConstructor was just assigned, and null fills the
        // marker slot.
        return localConstructor!!.newInstance(
            description,
            displayName,
            fullyQualifiedName,
            hasChildren,
            id,
            isSelectable,
            level,
            parentId,
            permissionModel,
            provisionType,
            isPersonal,
            mask,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        item: FolderPagedItem?
    ) {
        // A null item throws rather than being written as JSON null.
        if (item == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            // Keys go out in the same order as options and each value uses the same adapter that
            // reads it, so output from toJson can be read back by fromJson.
            beginObject()
            name("Description")
            nullableStringAdapter.toJson(this, item.description)
            name("DisplayName")
            nullableStringAdapter.toJson(this, item.displayName)
            name("FullyQualifiedName")
            nullableStringAdapter.toJson(this, item.fullyQualifiedName)
            name("HasChildren")
            nullableBooleanAdapter.toJson(this, item.hasChildren)
            name("Id")
            nullableIntAdapter.toJson(this, item.id)
            name("IsSelectable")
            nullableBooleanAdapter.toJson(this, item.isSelectable)
            name("Level")
            nullableIntAdapter.toJson(this, item.level)
            name("ParentId")
            nullableIntAdapter.toJson(this, item.parentId)
            name("PermissionModel")
            nullableStringAdapter.toJson(this, item.permissionModel)
            name("ProvisionType")
            nullableStringAdapter.toJson(this, item.provisionType)
            name("IsPersonal")
            nullableBooleanAdapter.toJson(this, item.isPersonal)
            endObject()
        }
    }
}
