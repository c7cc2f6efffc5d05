/*
 * Converts ServiceInfo to and from a JSON object with six known keys, using child adapters fetched
 * from the Moshi instance once, at construction. fromJson clears one mask bit for each key it
 * reads and passes the mask to a ServiceInfo constructor found by reflection, so parameters whose
 * keys never appeared take whatever defaults ServiceInfo declares. toJson writes the keys in a
 * fixed order and puts serviceUrl under "tenant_url"; null values are dropped unless the writer
 * serializes nulls.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfo>() {

    /**
     * Each name's position is the index selectName returns, so reordering this list means
     * renumbering the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "legacyId", "name", "status", "tenantServiceInstances", "tenant_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Uses the boxed Integer class so that a JSON null reads as null instead of failing as a
     * primitive would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "legacyId")

    private val nullableListOfServiceInstanceAdapter: JsonAdapter<List<ServiceInstance>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ServiceInstance::class.java), emptySet(), "tenantServiceInstances")

    @Volatile
    private var constructorRef: Constructor<ServiceInfo>? = null

    override fun toString(): String = buildString(33) { append("GeneratedJsonAdapter(").append("ServiceInfo").append(')') }

    override fun fromJson(reader: JsonReader): ServiceInfo {
        var id: String? = null
        var legacyId: Int? = null
        var name: String? = null
        var status: String? = null
        var tenantServiceInstances: List<ServiceInstance>? = null
        var serviceUrl: String? = null
        // A set bit means the matching constructor parameter was not read and takes its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the parameter receives null
                    // rather than its default.
                    mask0 = mask0 and 1u.inv().toInt()
                }
                1 -> {
                    legacyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2u.inv().toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4u.inv().toInt()
                }
                3 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8u.inv().toInt()
                }
                4 -> {
                    tenantServiceInstances = nullableListOfServiceInstanceAdapter.fromJson(reader)
                    mask0 = mask0 and 16u.inv().toInt()
                }
                5 -> {
                    serviceUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32u.inv().toInt()
                }
            }
        }
        reader.endObject()
        // The parameter types must match ServiceInfo's mask-taking constructor exactly, six fields
        // then the Int mask and the marker, or the lookup throws NoSuchMethodException.
        val localConstructor = constructorRef ?: ServiceInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(id, legacyId, name, status, tenantServiceInstances, serviceUrl, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ServiceInfo?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("legacyId")
        nullableIntAdapter.toJson(writer, value.legacyId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("tenantServiceInstances")
        nullableListOfServiceInstanceAdapter.toJson(writer, value.tenantServiceInstances)
        writer.name("tenant_url")
        nullableStringAdapter.toJson(writer, value.serviceUrl)
        writer.endObject()
    }
}
