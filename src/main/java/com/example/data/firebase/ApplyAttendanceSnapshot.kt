/*
 * Applies a batch of Firestore document changes to the local attendance table. Each change becomes
 * an AttendanceLog, with defaults for absent fields, and is then upserted or deleted through the
 * manager's DAO. The manager's isApplyingRemoteChange flag stays raised for the whole batch. Sync
 * time and status are updated only if the batch finishes.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

internal suspend fun applyAttendanceSnapshot(manager: FirestoreSyncManager, snapshots: QuerySnapshot) {
    // Raised before any DAO write and cleared in finally, so the flag reads true during every
    // write from this batch, even when one throws.
    manager.isApplyingRemoteChange = true
    try {
        for (docChange in snapshots.documentChanges) {
            val doc = docChange.document
            // A missing id falls back to 0, but a missing workerId or date skips the document
            // entirely.
            val id = doc.getLong("id") ?: 0L
            val workerId = doc.getLong("workerId") ?: continue
            val date = doc.getString("date") ?: continue
            val statusStr = doc.getString("status") ?: "PRESENT"
            val overtimeHours = doc.getDouble("overtimeHours") ?: 0.0
            val note = doc.getString("note") ?: ""
            val isMandatoryDay = doc.getBoolean("isMandatoryDay") ?: false
            val timestamp = doc.getLong("timestamp") ?: System.currentTimeMillis()
            val normalOtHours = doc.getDouble("normalOtHours") ?: 0.0
            val firststandOtHours = doc.getDouble("firststandOtHours") ?: 0.0
            val helperOtHours = doc.getDouble("helperOtHours") ?: 0.0
            val createdBy = doc.getString("createdBy") ?: ""

            // valueOf is case-sensitive, so a name matching no constant, such as "present", falls
            // back to PRESENT.
            val status = try { 
                AttendanceStatus.valueOf(statusStr) 
            } catch (e: Exception) { 
                AttendanceStatus.PRESENT 
            }

            val log = AttendanceLog(
                id = id,
                workerId = workerId,
                date = date,
                status = status,
                overtimeHours = overtimeHours,
                note = note,
                isMandatoryDay = isMandatoryDay,
                timestamp = timestamp,
                normalOtHours = normalOtHours,
                firststandOtHours = firststandOtHours,
                helperOtHours = helperOtHours,
                createdBy = createdBy
            )
            
            when (docChange.type) {
                DocumentChange.Type.ADDED,
                DocumentChange.Type.MODIFIED -> {
                    manager.attendanceDao.insertOrUpdateAttendance(log)
                }
                DocumentChange.Type.REMOVED -> {
                    // Removal matches on workerId and date rather than id, so the built log is not
                    // used here.
                    manager.attendanceDao.deleteAttendanceByWorkerAndDate(workerId, date)
                }
            }
        }
        // Reached only if every change applied. An exception skips these updates, is just logged,
        // and leaves earlier writes in place.
        manager._lastSyncedTime.value = System.currentTimeMillis()
        manager._syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        Log.e(manager.TAG, "Error applying attendance snapshot: ${e.message}", e)
    } finally {
        manager.isApplyingRemoteChange = false
    }
}
