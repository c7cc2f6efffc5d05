/*
 * Nullable read-only id, machine id, machine type and name shared by implementers.
 */
package com.talsavio.orchestrator.data.model

interface BaseMachineValue {
  val id: Int?
  val machineId: Int?
  val machineType: String?
  val name: String?
}
