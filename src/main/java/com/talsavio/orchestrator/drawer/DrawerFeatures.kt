/*
 * Top-level checks that decide which drawer rows may appear, each reading PermissionRegistry's
 * granted permission names at call time. Some check one name, others accept any name from a fixed
 * list or need a whole list.
 */
package com.talsavio.orchestrator.drawer

import com.talsavio.orchestrator.misc.PermissionRegistry

private val jobsAndRobotsPermissions = listOf("Alerts.View", "Jobs.View", "Robots.View")
private val queueAssetPermissions = listOf("Queues.View", "Transactions.View")
private val robotsMachinesPermissions = listOf("Robots.View", "Machines.View")
private val jobsProcessesPermissions = listOf("Jobs.View", "Processes.View")

fun hasAlertsPermission() = PermissionRegistry.isPermissionGranted("Alerts.View")
fun hasAssetsPermission() = PermissionRegistry.isPermissionGranted("Assets.View")
/**
 * Dashboard rule: any one of the Alerts, Jobs or Robots view permissions is enough, or else both
 * queue permissions together. Granted only Queues.View gives false, while Queues.View plus
 * Transactions.View gives true.
 */
fun hasAlertsPermissionSet() = PermissionRegistry.getGrantedPermissions().any(jobsAndRobotsPermissions::contains)
        || PermissionRegistry.getGrantedPermissions().containsAll(queueAssetPermissions)
/**
 * True when either Jobs.View or Processes.View is granted.
 */
fun hasJobsOrProcessesView() = PermissionRegistry.getGrantedPermissions().any(jobsProcessesPermissions::contains)
fun hasLicensePermission() = PermissionRegistry.isPermissionGranted("License.View")
fun hasQueuesPermission() = PermissionRegistry.isPermissionGranted("Queues.View")
fun hasRobotsOrMachinesView() = PermissionRegistry.getGrantedPermissions().any(robotsMachinesPermissions::contains)
/**
 * Needs both the permission and the caller's schedules flag. The registry is consulted first, so
 * the flag cannot rescue a missing permission.
 */
fun hasSchedulesPermission(hasSchedules: Boolean) = PermissionRegistry.isPermissionGranted("Schedules.View") && hasSchedules
fun hasTasksPermission() = PermissionRegistry.isPermissionGranted("Tasks.View")
