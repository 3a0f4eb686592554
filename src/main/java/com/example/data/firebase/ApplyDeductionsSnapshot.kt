/*
 * Mirrors a Firestore snapshot of deduction documents into local storage through advanceDao,
 * turning each document change into a DeductionPenalty that is inserted or deleted.
 * isApplyingRemoteChange stays true for the whole pass and is cleared in finally, even on error.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.DeductionPenalty
import com.example.data.model.DeductionType
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

internal suspend fun FirestoreSyncManager.applyDeductionsSnapshot(snapshots: QuerySnapshot) {
    try {
        isApplyingRemoteChange = true
        for (dc in snapshots.documentChanges) {
            val doc = dc.document
            // A change is skipped if it has neither a numeric id field nor a numeric document ID,
            // or if it lacks workerId.
            val id = doc.getLong("id") ?: doc.id.toLongOrNull() ?: continue
            val workerId = doc.getLong("workerId") ?: continue
            val date = doc.getString("date") ?: ""
            val amount = doc.getDouble("amount") ?: 0.0
            val typeStr = doc.getString("type") ?: "OTHER"
            val reason = doc.getString("reason") ?: ""
            val isSettled = doc.getBoolean("isSettled") ?: false
            val settlementId = doc.getLong("settlementId")
            val timestamp = doc.getLong("timestamp") ?: System.currentTimeMillis()

            // An unrecognised type string such as "BONUS" falls back to OTHER instead of aborting
            // the batch.
            val type = try { DeductionType.valueOf(typeStr) } catch (e: Exception) { DeductionType.OTHER }
            val ded = DeductionPenalty(id, workerId, date, amount, type, reason, isSettled, settlementId, timestamp)
            when (dc.type) {
                // Added and modified documents are both written with insertDeduction.
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> advanceDao.insertDeduction(ded)
                DocumentChange.Type.REMOVED -> advanceDao.deleteDeductionById(id)
            }
        }
        // This is reached only if every change applied. An exception leaves the sync time and
        // status untouched and is only logged.
        _lastSyncedTime.value = System.currentTimeMillis()
        _syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        Log.e(TAG, "Error applying deductions snapshot: ${e.message}", e)
    } finally {
        isApplyingRemoteChange = false
    }
}
