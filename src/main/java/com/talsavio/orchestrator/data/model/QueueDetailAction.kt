/*
 * Lists the actions offered on queue details: add or edit a trigger, edit the queue, or none.
 */
package com.talsavio.orchestrator.data.model

enum class QueueDetailAction { ADD_TRIGGER, EDIT_TRIGGER, EDIT_QUEUE, NONE }
