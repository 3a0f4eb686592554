/*
 * Mirrors Firestore worker document changes into the local worker table as an extension of
 * FirestoreSyncManager. Each change is parsed into a Worker, with defaults for missing fields. The
 * Worker is then inserted for added or modified documents, or deleted by id for removed ones. The
 * manager's isApplyingRemoteChange flag stays true for the whole pass, and sync time and status
 * are updated only after every change has been applied.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.Designation
import com.example.data.model.ShiftType
import com.example.data.model.WageStructure
import com.example.data.model.Worker
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

/**
 * Applies remote Firestore worker changes to the local database.
 */
suspend fun FirestoreSyncManager.applyWorkersSnapshot(snapshots: QuerySnapshot) {
    // Cleared in the finally block, so it returns to false even when a change throws.
    isApplyingRemoteChange = true
    try {
        for (change in snapshots.documentChanges) {
            val doc = change.document
            // The numeric id field wins; otherwise the document id must parse as a Long. A change
            // with neither, or with no fullName, is skipped before its type is checked, and that
            // includes removals.
            val id = doc.getLong("id") ?: doc.id.toLongOrNull() ?: continue
            val fullName = doc.getString("fullName") ?: continue
            val mobileNumber = doc.getString("mobileNumber") ?: ""
            
            val designationStr = doc.getString("designation") ?: "OTHER"
            val shiftTypeStr = doc.getString("shiftType") ?: "DAY"
            val monthlySalary = doc.getDouble("monthlySalary") ?: 0.0
            // Both fallbacks are derived from monthlySalary. A salary of 30000.0 gives a daily
            // wage of 1000.0 and an OT rate of 30000 / 30 / 12 * 1.5 = 125.0. A missing salary
            // yields 0.0 for both.
            val dailyWage = doc.getDouble("dailyWage") ?: (monthlySalary / 30.0)
            val standardOtRate = doc.getDouble("standardOtRate") ?: ((monthlySalary / 30.0 / 12.0) * 1.5)
            val wageStructureStr = doc.getString("wageStructure") ?: "MONTHLY"
            val isActive = doc.getBoolean("isActive") ?: true
            val joinDate = doc.getString("joinDate") ?: ""
            val emergencyContact = doc.getString("emergencyContact") ?: ""
            val bloodGroup = doc.getString("bloodGroup") ?: "O+"
            // The fallback code is built from the id, so id 5 yields a code ending in 1005.
            val employeeCode = doc.getString("employeeCode") ?: "AS-${1000 + id}"
            
            val normalOtRate = doc.getDouble("normalOtRate")
            val firststandOtRate = doc.getDouble("firststandOtRate")
            val helperOtRate = doc.getDouble("helperOtRate")
            val createdBy = doc.getString("createdBy") ?: "Arun Mehra (Plant Lead)"
            
            // valueOf throws for any name outside the enum, and each such value falls back to its
            // listed default.
            val designation = try { Designation.valueOf(designationStr) } catch (e: Exception) { Designation.OTHER }
            val shiftType = try { ShiftType.valueOf(shiftTypeStr) } catch (e: Exception) { ShiftType.DAY }
            val wageStructure = try { WageStructure.valueOf(wageStructureStr) } catch (e: Exception) { WageStructure.MONTHLY }
            
            val worker = Worker(
                id = id,
                fullName = fullName,
                mobileNumber = mobileNumber,
                designation = designation,
                shiftType = shiftType,
                monthlySalary = monthlySalary,
                dailyWage = dailyWage,
                standardOtRate = standardOtRate,
                wageStructure = wageStructure,
                isActive = isActive,
                joinDate = joinDate,
                emergencyContact = emergencyContact,
                bloodGroup = bloodGroup,
                employeeCode = employeeCode,
                normalOtRate = normalOtRate,
                firststandOtRate = firststandOtRate,
                helperOtRate = helperOtRate,
                createdBy = createdBy
            )
            
            // Added and modified documents both go through insertWorker with the full parsed
            // Worker.
            when (change.type) {
                DocumentChange.Type.ADDED,
                DocumentChange.Type.MODIFIED -> {
                    workerDao.insertWorker(worker)
                }
                DocumentChange.Type.REMOVED -> {
                    workerDao.deleteWorkerById(id)
                }
            }
        }
        // Reached only when the loop finishes. An exception stops the remaining changes and leaves
        // the time and status as they were.
        _lastSyncedTime.value = System.currentTimeMillis()
        _syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        // Errors are logged and swallowed here, so the caller never sees them.
        Log.e(TAG, "Error applying workers snapshot: ${e.message}", e)
    } finally {
        isApplyingRemoteChange = false
    }
}
