/*
 * Converts a UserResponse to and from a JSON object with twenty capitalised keys. fromJson matches
 * each key to its index in options and reads the value with a delegate adapter from Moshi. It also
 * clears that index's bit in an int mask, then builds the object through a reflective constructor
 * that takes the mask, so keys absent from the input get the class's default values. toJson writes
 * the same twenty keys in the same order through the same delegates. constructorRef caches the
 * reflective lookup so it happens only until the first successful result is stored.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.NotificationSubscription
import com.talsavio.orchestrator.data.model.OrganizationUnit
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class UserResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserResponse>() {
    /**
     * The position of each name here fixes three things: the index selectName returns, the when
     * branch that handles it, and the bit cleared in mask0. A new key has to be appended here,
     * given a branch, and given a parameter type and a newInstance argument at the matching
     * position.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "Name",
            "Surname",
            "UserName",
            "Domain",
            "FullName",
            "EmailAddress",
            "IsEmailConfirmed",
            "LastLoginTime",
            "IsActive",
            "CreationTime",
            "AuthenticationSource",
            "Password",
            "TenantId",
            "TenancyName",
            "TenantDisplayName",
            "Type",
            "Id",
            "OrganizationUnits",
            "NotificationSubscription",
            "PersonalWorkspace",
        )

    /**
     * One String? delegate serves all fourteen string-valued keys, not only Name; the trailing
     * "name" is just the field name passed to Moshi with the request.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null can be held; IsEmailConfirmed and
     * IsActive share this delegate.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEmailConfirmed")

    /**
     * Boxed Integer for the same reason, so an Id of JSON null reads as null rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Building the parameterised List<OrganizationUnit> type makes Moshi pick an element adapter
     * for OrganizationUnit instead of treating the array as an untyped list.
     */
    private val nullableListOfOrganizationUnitAdapter: JsonAdapter<List<OrganizationUnit>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, OrganizationUnit::class.java),
            emptySet(),
            "organizationUnits",
        )

    private val nullableNotificationSubscriptionAdapter: JsonAdapter<NotificationSubscription?> =
        moshi.adapter(NotificationSubscription::class.java, emptySet(), "notificationSubscription")

    private val nullablePersonalWorkspaceValueAdapter: JsonAdapter<PersonalWorkspaceValue?> =
        moshi.adapter(PersonalWorkspaceValue::class.java, emptySet(), "personalWorkspace")

    /**
     * Volatile so a constructor stored by one thread is seen by others; two threads racing here
     * each look up an equivalent constructor, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<UserResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"UserResponse"})"

    /**
     * A key present with JSON null still clears its bit, so an explicit null overrides the
     * default, while an absent key keeps the default; if a key repeats, its last value wins.
     */
    override fun fromJson(reader: JsonReader): UserResponse {
        var name: String? = null
        var surname: String? = null
        var userName: String? = null
        var domain: String? = null
        var fullName: String? = null
        var emailAddress: String? = null
        var isEmailConfirmed: Boolean? = null
        var lastLoginTime: String? = null
        var isActive: Boolean? = null
        var creationTime: String? = null
        var authenticationSource: String? = null
        var password: String? = null
        var tenantId: String? = null
        var tenancyName: String? = null
        var tenantDisplayName: String? = null
        var type: String? = null
        var id: Int? = null
        var organizationUnits: List<OrganizationUnit>? = null
        var notificationSubscription: NotificationSubscription? = null
        var personalWorkspace: PersonalWorkspaceValue? = null
        // Starts with all 32 bits set. For input {"Name":"a","Id":5}, bits 0 and 16 are cleared,
        // giving 0xFFFEFFFE, so the other eighteen parameters take their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for an unlisted key without consuming it, so both the
                    // name and its value must be skipped to keep the reader on the next entry.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0xFFFFFFFE has only bit 0 clear; each later branch clears the bit equal to
                    // its own index, for example 0xFFFFFFFD for index 1.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    surname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    userName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    domain = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    fullName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    emailAddress = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    isEmailConfirmed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    lastLoginTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    isActive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                9 -> {
                    creationTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }

                10 -> {
                    authenticationSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }

                11 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }

                12 -> {
                    tenantId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }

                13 -> {
                    tenancyName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }

                14 -> {
                    tenantDisplayName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }

                15 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }

                16 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }

                17 -> {
                    organizationUnits = nullableListOfOrganizationUnitAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }

                18 -> {
                    notificationSubscription = nullableNotificationSubscriptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFBFFFF.toInt()
                }

                19 -> {
                    personalWorkspace = nullablePersonalWorkspaceValueAdapter.fromJson(reader)
                    // Index 19 is the highest bit used; bits 20 to 31 stay set and match no
                    // parameter.
                    mask0 = mask0 and 0xFFF7FFFF.toInt()
                }
            }
        }
        // Consumes the closing brace before any construction, so a malformed object fails here and
        // no instance is built.
        reader.endObject()
        // The synthetic defaults constructor fills in every parameter whose bit is still set in mask0.
        val localConstructor = constructorRef
        // The lookup list is the twenty parameter types in declaration order, followed by the
        // primitive int mask and the DefaultConstructorMarker. Boxed Boolean and Integer must
        // match the declared parameters exactly, or getDeclaredConstructor throws
        // NoSuchMethodException. List is given in its erased form.
        val constructor =
            localConstructor
                ?: UserResponse::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    List::class.java,
                    NotificationSubscription::class.java,
                    PersonalWorkspaceValue::class.java,
                    Int::class.javaPrimitiveType!!,
                    DefaultConstructorMarker::class.java,
                ).also { constructorRef = it }
        // Arguments follow the same order as the lookup list. The mask goes in the int slot and
        // null goes in the marker slot; an exception thrown inside the constructor arrives wrapped
        // in InvocationTargetException.
        return constructor.newInstance(
            name,
            surname,
            userName,
            domain,
            fullName,
            emailAddress,
            isEmailConfirmed,
            lastLoginTime,
            isActive,
            creationTime,
            authenticationSource,
            password,
            tenantId,
            tenancyName,
            tenantDisplayName,
            type,
            id,
            organizationUnits,
            notificationSubscription,
            personalWorkspace,
            mask0,
            null,
        )
    }

    /**
     * Emits every key on each call, regardless of which keys were present when the value was read.
     * Whether a null property still produces its key depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(
        writer: JsonWriter,
        response: UserResponse?,
    ) {
        // Rejecting a null response up front means the field accesses below never see a null
        // receiver.
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // This writing order follows the options order; fromJson accepts keys in any order, so
        // changing it does not affect reading.
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, response.name)
        writer.name("Surname")
        nullableStringAdapter.toJson(writer, response.surname)
        writer.name("UserName")
        nullableStringAdapter.toJson(writer, response.userName)
        writer.name("Domain")
        nullableStringAdapter.toJson(writer, response.domain)
        writer.name("FullName")
        nullableStringAdapter.toJson(writer, response.fullName)
        writer.name("EmailAddress")
        nullableStringAdapter.toJson(writer, response.emailAddress)
        writer.name("IsEmailConfirmed")
        nullableBooleanAdapter.toJson(writer, response.isEmailConfirmed)
        writer.name("LastLoginTime")
        nullableStringAdapter.toJson(writer, response.lastLoginTime)
        writer.name("IsActive")
        nullableBooleanAdapter.toJson(writer, response.isActive)
        writer.name("CreationTime")
        nullableStringAdapter.toJson(writer, response.creationTime)
        writer.name("AuthenticationSource")
        nullableStringAdapter.toJson(writer, response.authenticationSource)
        writer.name("Password")
        nullableStringAdapter.toJson(writer, response.password)
        writer.name("TenantId")
        nullableStringAdapter.toJson(writer, response.tenantId)
        writer.name("TenancyName")
        nullableStringAdapter.toJson(writer, response.tenancyName)
        writer.name("TenantDisplayName")
        nullableStringAdapter.toJson(writer, response.tenantDisplayName)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, response.type)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, response.id)
        writer.name("OrganizationUnits")
        nullableListOfOrganizationUnitAdapter.toJson(writer, response.organizationUnits)
        writer.name("NotificationSubscription")
        nullableNotificationSubscriptionAdapter.toJson(writer, response.notificationSubscription)
        writer.name("PersonalWorkspace")
        nullablePersonalWorkspaceValueAdapter.toJson(writer, response.personalWorkspace)
        writer.endObject()
    }
}
