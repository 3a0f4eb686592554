/*
 * Mirrors a Firestore snapshot of expense documents into the local Room table through
 * siteExpenseDao. Only the changed documents are walked: added and modified ones are upserted, and
 * removed ones are deleted by id. isApplyingRemoteChange is held true for the whole batch and
 * always cleared in finally, even when a row fails. The last-synced time and the SYNCED status are
 * set only after every change has been applied.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.ExpenseCategory
import com.example.data.model.SiteExpense
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

internal suspend fun FirestoreSyncManager.applyExpensesSnapshot(snapshots: QuerySnapshot) {
    try {
        isApplyingRemoteChange = true
        for (dc in snapshots.documentChanges) {
            val doc = dc.document
            // Uses the "id" field, else a numeric document ID; documents with neither are skipped.
            val id = doc.getLong("id") ?: doc.id.toLongOrNull() ?: continue
            // Missing text fields become empty strings and a missing amount becomes 0.0, so a
            // partly filled document still yields a row.
            val title = doc.getString("title") ?: ""
            val categoryStr = doc.getString("category") ?: "OTHER"
            val amount = doc.getDouble("amount") ?: 0.0
            val date = doc.getString("date") ?: ""
            val note = doc.getString("note") ?: ""
            // A missing timestamp becomes the current time at apply, differing on each reapply.
            val timestamp = doc.getLong("timestamp") ?: System.currentTimeMillis()
            val createdBy = doc.getString("createdBy") ?: ""
            
            // Unknown category names become OTHER instead of aborting the batch.
            val category = try { ExpenseCategory.valueOf(categoryStr) } catch (e: Exception) { ExpenseCategory.OTHER }
            val exp = SiteExpense(id, title, category, amount, date, note, timestamp, createdBy)
            
            when (dc.type) {
                // The row is rebuilt from the whole document, so MODIFIED overwrites every column.
                // insertExpense uses INSERT OR REPLACE, which makes ADDED and MODIFIED the same
                // upsert.
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> siteExpenseDao.insertExpense(exp)
                // A removal uses only the id; the other parsed fields are not used for a REMOVED
                // change.
                DocumentChange.Type.REMOVED -> siteExpenseDao.deleteExpenseById(id)
            }
        }
        _lastSyncedTime.value = System.currentTimeMillis()
        _syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        // Earlier rows stay written; sync status isn't marked SYNCED.
        Log.e(TAG, "Error applying expenses snapshot: ${e.message}", e)
    } finally {
        isApplyingRemoteChange = false
    }
}
