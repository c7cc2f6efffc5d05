/*
 * Distinguishes the two modes of the queue form: adding a new queue or editing an existing one.
 */
package com.talsavio.orchestrator.misc.addqueue

enum class QueueFormMode { ADD_QUEUE, EDIT_QUEUE }
