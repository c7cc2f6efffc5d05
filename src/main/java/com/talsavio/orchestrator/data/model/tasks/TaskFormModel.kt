package com.talsavio.orchestrator.data.model.tasks

import android.content.Context
import android.view.View
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.TaskForm
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.misc.extensions.mimeTypeFromUrl
import com.talsavio.orchestrator.misc.extensions.replaceEmbeddedHtmlWithHref
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.repository.TaskFormData
import com.talsavio.realm.query.hasMatchingKeysAndValues
import java.io.IOException
import org.json.JSONObject

/**
 * Holds raw data used for showing WebView with task form
 * @param cdnUrlPrefix cdn url prefix used to determine
 * valid urls for cdn.
 * @param currentUserId   current user id
 * @param hasActionsSupport - flag used to determine if we have actions enabled
 * @param hasSaveActionSupport if task actions enabled and we have new Save action
 * @param hasForwardingSupport - if task actions enabled and we have
 * new task forwarding action enabled and we should show Comments button
 * @param hasDeleteActionSupport - if task actions enabled and we have new
 * task Delete action enabled and we should show Delete options button
 * @param hasDeleteTaskPermissions - if we have Delete permissions enabled or not. We
 * use it together with hasDeleteActionSupport to determine if option should be enabled or disabled
 * if action is supported.
 * @param shouldSetContentSecurityPolicy - whether a content security policy should be set for the form
 * @param hasTaskFilesSupport - if task files are supported, the form json gets links with the open pdf text
 * @param taskValue original task api model used for displaying data not related to
 * form storage.
 * @param taskFormData current model of te task form data (already loaded). If null it means it's not yet loaded.
 * @param hasTaskBeenForwarded comments are present
 * @param taskUserType current user's assign type to the task. Affects assignment options visibility/access
 * @param originalWebViewData task form data as it came from WebView, used like state cache for storing the latest
 * changes made to a task, we compare it to incoming form data from WebView to identify changes made during form session
 * @param skipRenderingAndUpdateOriginalFormData
 *              Flag used to prevent setting a taskFormData in certain cases
 */
data class TaskFormModel(
    val cdnUrlPrefix: String,
    private val currentUserId: Int?,
    private val hasActionsSupport: Boolean,
    private val hasSaveActionSupport: Boolean,
    private val hasForwardingSupport: Boolean,
    private val hasDeleteActionSupport: Boolean,
    private val hasDeleteTaskPermissions: Boolean,
    val shouldSetContentSecurityPolicy: Boolean,
    val hasTaskFilesSupport: Boolean,
    val taskValue: TaskValue,
    var taskFormData: TaskFormData? = null,
    var hasTaskBeenForwarded: Boolean = false,
    var taskUserType: TaskUserType,
    var originalWebViewData: JSONObject? = null,
    var skipRenderingAndUpdateOriginalFormData: Boolean = false,
) {
    /**
     * A missing id falls back to 0.
     */
    val taskId: Int
        get() = taskValue.id ?: 0

    val taskOrgUnitId: Int
        get() = taskValue.organizationUnitId ?: 0

    /**
     * Only an admin can assign, and only while the task is unassigned. The assign-to-self option
     * below also allows a plain task user.
     */
    private fun canAssignTask(): Boolean = when (taskValue.taskStatus) {
        TaskAssignmentStatus.PENDING -> false
        TaskAssignmentStatus.COMPLETED -> false
        TaskAssignmentStatus.UNASSIGNED -> when (taskUserType) {
            TaskUserType.TASK_USER -> false
            TaskUserType.TASK_ADMIN -> true
            TaskUserType.TASK_VIEWER -> false
            TaskUserType.TASK_UNAVAILABLE_USER -> false
        }
    }

    /**
     * Unassigning is limited to pending tasks and to task users or admins. Save visibility reuses
     * this rule.
     */
    private fun canUnassignTask(): Boolean = when (taskValue.taskStatus) {
        TaskAssignmentStatus.PENDING -> when (taskUserType) {
            TaskUserType.TASK_USER -> true
            TaskUserType.TASK_ADMIN -> true
            TaskUserType.TASK_VIEWER -> false
            TaskUserType.TASK_UNAVAILABLE_USER -> false
        }
        TaskAssignmentStatus.UNASSIGNED -> false
        TaskAssignmentStatus.COMPLETED -> false
    }

    private val isViewOnlyTaskUser: Boolean
        get() = when (taskUserType) {
            TaskUserType.TASK_VIEWER,
            TaskUserType.TASK_UNAVAILABLE_USER -> true

            TaskUserType.TASK_USER,
            TaskUserType.TASK_ADMIN -> false
        }

    /**
     * An absent map and a serialization failure both return "{}", so the WebView always receives a
     * JSON object.
     */
    fun convertChildDropDownKeysToParentKeyJson(): String {
        return taskFormData?.dropdownData?.childDropDownKeysToParentKey?.let { map ->
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
            try {
                val adapter: JsonAdapter<Map<String, String>> =
                    moshi.adapter(type)
                adapter.toJson(map)
            } catch (e: IOException) {
                Logger2.instance.debug(
                    map.javaClass.simpleName,
                    e.localizedMessage ?: "IOException when converting map to JSON: $e"
                )
                null
            }
        } ?: "{}"
    }

    fun convertParentDropdownKeysToDataKeyJson(): String {
        return taskFormData?.dropdownData?.parentDropdownKeysToDataKey?.let { map ->
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
            try {
                val adapter: JsonAdapter<Map<String, String>> =
                    moshi.adapter(type)
                adapter.toJson(map)
            } catch (e: IOException) {
                Logger2.instance.debug(
                    map.javaClass.simpleName,
                    e.localizedMessage ?: "IOException when converting map to JSON: $e"
                )
                null
            }
        } ?: "{}"
    }

    fun getAvailableBucketUri(): String? {
        // Returns the first string under a key ending in "_storage" that is neither the not-found
        // placeholder image nor a "blob:" URL. When several keys qualify, the result follows the
        // map's iteration order.
        return taskFormData?.displayTaskForm?.data?.filterKeys { it.endsWith("_storage") }
            ?.values?.firstOrNull {
                it is String && it != "storage-file-not-found.png" && !it.startsWith("blob:")
            } as? String
    }

    fun getFormData(): String {
        return taskFormData?.displayTaskForm?.data?.let { map ->
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            try {
                val adapter: JsonAdapter<Map<String, Any>> = moshi.adapter(type)
                adapter.toJson(map)
            } catch (e: IOException) {
                Logger2.instance.debug(
                    map.javaClass.simpleName,
                    e.localizedMessage ?: "IOException when converting map to JSON: $e"
                )
                null
            }
        } ?: "{}"
    }

    fun getFormJson(openPdfLinkText: String): String {
        return taskFormData?.displayTaskForm?.formLayout?.let { map ->
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            var formJson = try {
                val adapter: JsonAdapter<Map<String, Any>> = moshi.adapter(type)

                adapter.toJson(map)
            } catch (e: IOException) {
                Logger2.instance.debug(
                    map.javaClass.simpleName,
                    e.localizedMessage ?: "IOException when converting map to JSON: $e"
                )
                null
            }

            // Links are rewritten only when task files are supported and serialization succeeded.
            // A failed serialization falls through to "{}".
            if (formJson != null && hasTaskFilesSupport) {
                formJson = formJson.replaceEmbeddedHtmlWithHref(openPdfLinkText)
            }

            formJson
        } ?: "{}"
    }

    fun hasDropdowns(): Boolean {
        val dropdownData = taskFormData?.dropdownData
        // Only the parent-key map decides whether dropdowns are present; the child-key map is not
        // checked.
        return dropdownData?.parentDropdownKeysToDataKey?.isNotEmpty() ?: false
    }

    fun hasDropdownError(): Boolean {
        val dropdownData = taskFormData?.dropdownData
        return dropdownData?.hasError ?: false
    }

    fun hasStorageError(): Boolean = taskFormData?.hasStorageError ?: false


    fun hasForm(): Boolean = taskFormData != null


    /**
     * Without delete action support a form is always available. With it, isDeleted must be exactly
     * false, so a null isDeleted makes the form unavailable.
     */
    fun isFormAvailable(): Boolean = !hasDeleteActionSupport || taskValue.isDeleted == false

    /**
     * The old assign option and the action-based assign option are mutually exclusive, chosen by
     * hasActionsSupport.
     */
    fun isAssignTaskOptionVisible(): Boolean = !hasActionsSupport && canAssignTask()

    fun isAssignActionOptionVisible(): Boolean = hasActionsSupport && canAssignTask()

    fun isSaveOptionVisible(): Boolean = hasSaveActionSupport && isCurrentUserForm() && canUnassignTask()

    fun isUnassignTaskOptionVisible(): Boolean = canUnassignTask()

    fun isForwardTaskOptionVisible(): Boolean =
        hasForwardingSupport && isCurrentUserForm() && taskValue.taskStatus == TaskAssignmentStatus.PENDING

    fun isAssignToSelfOptionVisible(): Boolean = when (taskValue.taskStatus) {
        TaskAssignmentStatus.PENDING -> false
        TaskAssignmentStatus.COMPLETED -> false
        TaskAssignmentStatus.UNASSIGNED -> when (taskUserType) {
            TaskUserType.TASK_USER -> true
            TaskUserType.TASK_ADMIN -> true
            TaskUserType.TASK_VIEWER -> false
            TaskUserType.TASK_UNAVAILABLE_USER -> false
        }
    }

    /**
     * Only an admin can reassign, and only a pending task.
     */
    fun isReassignTaskOptionVisible(): Boolean = when (taskValue.taskStatus) {
        TaskAssignmentStatus.PENDING -> when (taskUserType) {
            TaskUserType.TASK_USER -> false
            TaskUserType.TASK_ADMIN -> true
            TaskUserType.TASK_VIEWER -> false
            TaskUserType.TASK_UNAVAILABLE_USER -> false
        }
        TaskAssignmentStatus.UNASSIGNED -> false
        TaskAssignmentStatus.COMPLETED -> false
    }

    /**
     * Only an unavailable user has the assignment options hidden. Viewers still see them, and the
     * individual option checks disable them.
     */
    fun assignmentOptionsVisibility(): Int = when(taskUserType) {
        TaskUserType.TASK_USER -> View.VISIBLE
        TaskUserType.TASK_ADMIN -> View.VISIBLE
        TaskUserType.TASK_VIEWER -> View.VISIBLE
        TaskUserType.TASK_UNAVAILABLE_USER -> View.GONE
    }

    /**
     * Visibility depends only on action support, while permissions only control whether the option
     * is enabled.
     */
    fun isDeleteOptionVisible(): Boolean = hasDeleteActionSupport

    fun isDeleteOptionEnabled(): Boolean = hasDeleteTaskPermissions

    /**
     * An admin sees comments on any task, while others see them only on their own task.
     */
    fun shouldShowCommentsButton(): Boolean = hasForwardingSupport &&
            (taskUserType == TaskUserType.TASK_ADMIN || isCurrentUserForm())

    fun shouldShowCommentsButtonBadge(): Boolean = hasTaskBeenForwarded

    val isReadOnly: Boolean
        get() = !(isFormAvailable() && !hasStorageError() &&
                !hasDropdownError() &&
                !isViewOnlyTaskUser && taskValue.taskStatus == TaskAssignmentStatus.PENDING &&
                taskValue.assignedToUser?.id == currentUserId)

    fun headerBackgroundColor(): Int {
        // A deleted form overrides every status colour.
        if (!isFormAvailable()) {
            return R.color.color_neutral
        }

        return when (taskValue.taskStatus) {
            TaskAssignmentStatus.PENDING -> R.color.color_accent
            TaskAssignmentStatus.COMPLETED -> R.color.color_positive
            TaskAssignmentStatus.UNASSIGNED -> R.color.color_neutral
        }
    }

    fun headerText(context: Context): String {
        if (!isFormAvailable()) {
            return context.getString(R.string.deleted_task_form_header_message)
        }

        return when (taskValue.taskStatus) {
            TaskAssignmentStatus.PENDING ->
                determinePendingStatusHeaderText(context)
            TaskAssignmentStatus.COMPLETED -> determineCompletedStatusHeaderText(context)
            TaskAssignmentStatus.UNASSIGNED -> context.getString(R.string.unassigned)
        }
    }

    fun formTitle(context: Context): String = context.getString(R.string.form_task_title, taskValue.id, taskValue.title)

    fun determineOriginalMimeTypeFromBucketUrl(url: String): String? {
        // The display form holds the bucket URL and the original form holds the stored value under
        // the same key. The MIME type is taken from the original value, so a URL that matches no
        // display value gives null.
        return taskFormData?.displayTaskForm?.data?.entries?.firstOrNull { it.value == url }?.let {
            taskFormData?.originalTaskForm?.data?.get(it.key) as? String
        }?.let { mimeTypeFromUrl(it) }
    }

    /**
     * The task counts as the current user's if either the task's assignee or the form's
     * assignedToUserId matches, so either source is enough.
     */
    private fun isCurrentUserForm(): Boolean = taskValue.assignedToUser?.id == currentUserId ||
            taskFormData?.displayTaskForm?.assignedToUserId == currentUserId

    /**
     * Checking current data state for changes that need to be applied to output taskForm.
     */
    fun hasFormDataChanges(webViewFormData: JSONObject): Boolean {
        // A null cache is compared with an empty JSONObject, so before the first snapshot any form
        // data with keys counts as changed.
        return !webViewFormData.hasMatchingKeysAndValues(originalWebViewData ?: JSONObject())
    }

    fun createSubmissionData(data: String): HashMap<String, Any>? {
        val submissionData = try {
            // A null parse result is turned into an IllegalStateException so that the catch below
            // logs it and yields null, the same as malformed JSON.
            Moshi.Builder().build().adapter(TaskSubmissionData::class.java).fromJson(data)
                ?: throw IllegalStateException("Error parsing ${TaskSubmissionData::class.java} value.")
        } catch (e: JsonDataException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonDataException - Error parsing task submission data with: $data",
                e
            )
            null
        } catch (e: JsonEncodingException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "JsonEncodingException - Error parsing task submission data with: $data",
                e
            )
            null
        } catch (e: IllegalStateException) {
            Logger2.instance.logMessageAndReport(
                "StringExt",
                "parseJsonStringValueOrThrow",
                "IllegalStateException - Error parsing task submission data with: $data",
                e
            )
            null
        }
        // When storage keys were modified, the client values go through the overload below so that
        // storage values come from the original form. When parsing failed, that overload gets null
        // and returns null, and so does the fallback, so the caller gets null. When no storage
        // keys are recorded, the client map is copied as it is.
        return taskFormData?.modifiedStorageKeys?.let { modifiedStorageKeys ->
            createSubmissionData(taskFormData?.originalTaskForm, modifiedStorageKeys, submissionData?.data)
        } ?: submissionData?.data?.let { HashMap(it) }
    }

    private fun determinePendingStatusHeaderText(context: Context): String = if (isCurrentUserForm()) {
        context.getString(R.string.assigned_form_header_message)
    } else {
        context.getString(R.string.assigned_to_user_form_header_message, taskValue.assignedToUser?.fullName)
    }

    /**
     * The action label is only known once the form is loaded, so without form data the header
     * leaves it out.
     */
    private fun determineCompletedStatusHeaderText(context: Context): String = if (taskFormData == null) {
        if (isCurrentUserForm()) {
            context.getString(R.string.completed_form_header_message)
        } else {
            context.getString(R.string.completed_to_user_form_header_message, taskValue.assignedToUser?.fullName)
        }
    } else {
        if (isCurrentUserForm()) {
            context.getString(
                R.string.completed_by_self_form_header_message,
                taskFormData?.displayTaskForm?.actionLabel
            )
        } else {
            context.getString(
                R.string.completed_by_user_form_header_message,
                taskValue.assignedToUser?.fullName,
                taskFormData?.displayTaskForm?.actionLabel
            )
        }
    }

    /**
     * The taskFormData we get from the client contains changes that the user made
     * but these values are not saved yet, so we need to determine wether these values were
     * from a storage type (handled by http storage events) or not (they come from the client).
     * If we determine that a request wasn't originally, modified we will not override the value,
     * this is to prevent storage uri override..
     */
    fun createSubmissionData(
        form: TaskForm?,
        modifiedStorageKeys: Set<String>,
        formData: Map<String, Any>?
    ): HashMap<String, Any>? {
        // Only keys sent by the client appear in the result; keys that exist only in the original
        // form are never added. For example, with modifiedStorageKeys {"doc_storage"}, an original
        // value of "bucket/a.pdf" and a client value of "blob:x", the result holds "bucket/a.pdf".
        // If the original form has no value for that key, or form is null, the client value is
        // kept.
        val submissionData = formData?.map { (key, value) ->
            val dataToAdd =
                // if the data is among the modified storage keys, it means it was modified and therefore set by http storage requests
                if (modifiedStorageKeys.contains(key) && form != null) {
                    // if the data was modified set the data provided from the original task form
                    form.data?.get(key) ?: value
                } else {
                    // otherwise set the data as it was sent from the client
                    value
                }

           key to dataToAdd
        }?.toMap(HashMap())

        return submissionData
    }
}
