/*
 * Converts UserAssetValue to and from JSON objects keyed by the PascalCase names. fromJson matches
 * each key by its position in options and decodes it with the shared adapter for its type. It
 * records which defaulted fields were present in a bit mask, then builds the object through a
 * constructor found by reflection that takes that mask and applies the data class defaults to the
 * rest. toJson writes all fourteen fields back under the same keys in declaration order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [UserAssetValue].
 */
class UserAssetValueJsonAdapter(moshi: Moshi) : JsonAdapter<UserAssetValue>() {
    // Cached synthetic constructor that applies the default values.
    @Volatile
    private var constructorRef: Constructor<UserAssetValue>? = null

    /**
     * selectName returns an index into this list, so this order must match the when branches in
     * fromJson and the mask bits. Index i clears bit i; for example, IntValue at index 5 clears
     * 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "BoolValue",
        "CredentialPassword",
        "CredentialUsername",
        "CredentialStoreId",
        "Id",
        "IntValue",
        "ExternalName",
        "UserId",
        "UserName",
        "MachineId",
        "MachineName",
        "StringValue",
        "Value",
        "ValueType",
    )

    /**
     * One adapter per value type serves every field of that type, whatever field name it was
     * requested with. Object types are used rather than primitives, so a JSON null decodes to
     * null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "boolValue")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "credentialPassword")
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "credentialStoreId")

    override fun toString(): String = "GeneratedJsonAdapter(UserAssetValue)"

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. An absent key leaves its
     * local at null with its mask bit still set.
     */
    override fun fromJson(reader: JsonReader): UserAssetValue {
        // A cleared bit marks a field read from JSON; set bits fall back to the constructor default.
        var mask = -1
        var boolValue: Boolean? = null
        var credentialPassword: String? = null
        var credentialUsername: String? = null
        var credentialStoreId: Int? = null
        var id: Int? = null
        var intValue: Int? = null
        var externalName: String? = null
        var userId: Int? = null
        var username: String? = null
        var machineId: Int? = null
        var machineName: String? = null
        var stringValue: String? = null
        var value: String? = null
        var valueType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key read as JSON null still clears its bit. For example, a body with only
                // BoolValue and IntValue leaves mask as -1 and 0xFFFFFFFE and 0xFFFFFFDF, which is
                // 0xFFFFFFDE.
                0 -> boolValue = nullableBooleanAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFE.toInt() }
                1 -> credentialPassword = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFD.toInt() }
                2 -> credentialUsername = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFFB.toInt() }
                3 -> credentialStoreId = nullableIntAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFF7.toInt() }
                // Id clears no bit because UserAssetValue gives id no default. Its local is passed
                // as it stands, and is null when the key is absent.
                4 -> id = nullableIntAdapter.fromJson(reader)
                5 -> intValue = nullableIntAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFDF.toInt() }
                6 -> externalName = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFFBF.toInt() }
                7 -> userId = nullableIntAdapter.fromJson(reader).also { mask = mask and 0xFFFFFF7F.toInt() }
                8 -> username = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFEFF.toInt() }
                9 -> machineId = nullableIntAdapter.fromJson(reader).also { mask = mask and 0xFFFFFDFF.toInt() }
                10 -> machineName = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFFBFF.toInt() }
                11 -> stringValue = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFF7FF.toInt() }
                12 -> value = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFEFFF.toInt() }
                13 -> valueType = nullableStringAdapter.fromJson(reader).also { mask = mask and 0xFFFFDFFF.toInt() }
                -1 -> {
                    // Both the name and its value are consumed, so the reader is left at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter types must follow the property order, then the Int mask and the marker
        // type, so any change to UserAssetValue's constructor needs the same change here. If two
        // threads race past the cache, the only cost is a second lookup.
        val localConstructor = constructorRef ?: UserAssetValue::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Arguments follow the looked-up types, with mask last and then a null marker.
        return localConstructor.newInstance(
            boolValue,
            credentialPassword,
            credentialUsername,
            credentialStoreId,
            id,
            intValue,
            externalName,
            userId,
            username,
            machineId,
            machineName,
            stringValue,
            value,
            valueType,
            mask,
            null,
        )
    }

    /**
     * Every field is written whether it is null or not. Whether null fields actually appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserAssetValue?) {
        if (value == null) {
            // A null input is rejected rather than written as JSON null; nullSafe() wraps the
            // adapter to handle that case.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("BoolValue"); nullableBooleanAdapter.toJson(writer, value.boolValue)
        writer.name("CredentialPassword"); nullableStringAdapter.toJson(writer, value.credentialPassword)
        writer.name("CredentialUsername"); nullableStringAdapter.toJson(writer, value.credentialUsername)
        writer.name("CredentialStoreId"); nullableIntAdapter.toJson(writer, value.credentialStoreId)
        writer.name("Id"); nullableIntAdapter.toJson(writer, value.id)
        writer.name("IntValue"); nullableIntAdapter.toJson(writer, value.intValue)
        writer.name("ExternalName"); nullableStringAdapter.toJson(writer, value.externalName)
        writer.name("UserId"); nullableIntAdapter.toJson(writer, value.userId)
        writer.name("UserName"); nullableStringAdapter.toJson(writer, value.username)
        writer.name("MachineId"); nullableIntAdapter.toJson(writer, value.machineId)
        writer.name("MachineName"); nullableStringAdapter.toJson(writer, value.machineName)
        writer.name("StringValue"); nullableStringAdapter.toJson(writer, value.stringValue)
        writer.name("Value"); nullableStringAdapter.toJson(writer, value.value)
        writer.name("ValueType"); nullableStringAdapter.toJson(writer, value.valueType)
        writer.endObject()
    }
}
