/*
 * Property key names shared by the task event builders; each label is the literal map key sent
 * with the event.
 */
package com.talsavio.analytics.tasks

enum class TrackingKey(val label: String) {

    SCREEN("Screen"),
    TASK_TYPE("Task Type"),
    ACTION_TYPE("Action Type"),
    TASK_USER_TYPE("Task User Type"),
    ACTION_USER_TYPE("Action User Type"),
    ASSIGNMENT_TYPE("Assignment Type"),
    FROM("From"),
    SORT_TYPE("Sort Type"),
    USER_CHANGED("User Changed")

}
