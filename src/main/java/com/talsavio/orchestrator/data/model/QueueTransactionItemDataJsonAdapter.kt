/*
 * Converts QueueTransactionItemData to and from JSON objects with capitalized keys such as "Id"
 * and "StartProcessing", using Moshi. When reading, fromJson matches each incoming key against a
 * fixed options table by index and hands its value to the matching nullable sub-adapter. When
 * writing, toJson emits all thirteen keys in the same order. The only shared state is the options
 * table and the sub-adapters, which are built once in the constructor and never reassigned.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.data.model.response.UserResponse

class QueueTransactionItemDataJsonAdapter(
	moshi: Moshi
) : JsonAdapter<QueueTransactionItemData>() {
	/**
	 * The position of each name here is the index that fromJson's when-branches test, so inserting
	 * or reordering a name shifts every later index.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("Id", "Key", "Status", "Priority", "DueDate", "DeferDate", "StartProcessing", "EndProcessing", "Robot", "Reference", "ReviewStatus", "ReviewerUser", "ProcessingExceptionType")

	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

	/**
	 * One string adapter serves all ten string fields; the trailing name argument only labels the
	 * field for Moshi.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

	private val nullableRobotsValueAdapter: JsonAdapter<RobotsValue?> = moshi.adapter(RobotsValue::class.java, emptySet(), "robot")

	private val nullableUserResponseAdapter: JsonAdapter<UserResponse?> = moshi.adapter(UserResponse::class.java, emptySet(), "reviewerUser")

	override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(").append("QueueTransactionItemData").append(')') }

	override fun fromJson(reader: JsonReader): QueueTransactionItemData {
			// Every field starts as null, so a key missing from the JSON leaves it null, and a key
			// that repeats keeps the last value read.
			var id: Int? = null
		var key: String? = null
		var status: String? = null
		var priority: String? = null
		var dueDate: String? = null
		var deferDate: String? = null
		var startProcessing: String? = null
		var endProcessing: String? = null
		var robot: RobotsValue? = null
		var reference: String? = null
		var reviewStatus: String? = null
		var reviewerUser: UserResponse? = null
		var processingExceptionType: String? = null

		reader.beginObject()
		while (reader.hasNext()) {
			// selectName returns the key's index in options, or -1 for an unlisted key; for
			// example "Robot" gives 8, which sets robot.
			when (reader.selectName(options)) {
				0 -> id = nullableIntAdapter.fromJson(reader)
				1 -> key = nullableStringAdapter.fromJson(reader)
				2 -> status = nullableStringAdapter.fromJson(reader)
				3 -> priority = nullableStringAdapter.fromJson(reader)
				4 -> dueDate = nullableStringAdapter.fromJson(reader)
				5 -> deferDate = nullableStringAdapter.fromJson(reader)
				6 -> startProcessing = nullableStringAdapter.fromJson(reader)
				7 -> endProcessing = nullableStringAdapter.fromJson(reader)
				8 -> robot = nullableRobotsValueAdapter.fromJson(reader)
				9 -> reference = nullableStringAdapter.fromJson(reader)
				10 -> reviewStatus = nullableStringAdapter.fromJson(reader)
				11 -> reviewerUser = nullableUserResponseAdapter.fromJson(reader)
				12 -> processingExceptionType = nullableStringAdapter.fromJson(reader)

				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The JSON keys StartProcessing and EndProcessing fill the properties startProcessingDate
		// and endProcessingDate.
		return QueueTransactionItemData(
			id = id,
			key = key,
			status = status,
			priority = priority,
			dueDate = dueDate,
			deferDate = deferDate,
			startProcessingDate = startProcessing,
			endProcessingDate = endProcessing,
			robot = robot,
			reference = reference,
			reviewStatus = reviewStatus,
			reviewerUser = reviewerUser,
			processingExceptionType = processingExceptionType,
		)
	}

	override fun toJson(writer: JsonWriter, data: QueueTransactionItemData?) {
			// A null item throws instead of writing JSON null; wrapping the adapter with
			// nullSafe() handles that case.
			if (data == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}

		// Each key is written even when its value is null, so a null field reaches the writer as a
		// null value.
		writer.beginObject()
		writer.name("Id")
		nullableIntAdapter.toJson(writer, data.id)

		writer.name("Key")
		nullableStringAdapter.toJson(writer, data.key)

		writer.name("Status")
		nullableStringAdapter.toJson(writer, data.status)

		writer.name("Priority")
		nullableStringAdapter.toJson(writer, data.priority)

		writer.name("DueDate")
		nullableStringAdapter.toJson(writer, data.dueDate)

		writer.name("DeferDate")
		nullableStringAdapter.toJson(writer, data.deferDate)

		writer.name("StartProcessing")
		nullableStringAdapter.toJson(writer, data.startProcessingDate)

		writer.name("EndProcessing")
		nullableStringAdapter.toJson(writer, data.endProcessingDate)

		writer.name("Robot")
		nullableRobotsValueAdapter.toJson(writer, data.robot)

		writer.name("Reference")
		nullableStringAdapter.toJson(writer, data.reference)

		writer.name("ReviewStatus")
		nullableStringAdapter.toJson(writer, data.reviewStatus)

		writer.name("ReviewerUser")
		nullableUserResponseAdapter.toJson(writer, data.reviewerUser)

		writer.name("ProcessingExceptionType")
		nullableStringAdapter.toJson(writer, data.processingExceptionType)

		writer.endObject()
	}
}
