/*
 * Mirrors a Firestore query snapshot of advance documents into the local database through
 * advanceDao. Each document change is decoded with defaults for absent fields into an
 * AdvanceTransaction, which is inserted on add or modify and deleted by id on removal.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.AdvancePurpose
import com.example.data.model.AdvanceTransaction
import com.example.data.model.PaymentMode
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

internal suspend fun FirestoreSyncManager.applyAdvancesSnapshot(snapshots: QuerySnapshot) {
    // Stays true for every DAO write below; the finally block resets it even when a decode or
    // write throws.
    isApplyingRemoteChange = true
    try {
        snapshots.documentChanges.forEach { dc ->
            val doc = dc.document
            // The numeric id field wins, else the document key is parsed, so key "42" gives 42; a
            // non-numeric key or a missing workerId skips the change.
            val id = doc.getLong("id") ?: doc.id.toLongOrNull() ?: return@forEach
            val workerId = doc.getLong("workerId") ?: return@forEach
            val date = doc.getString("date") ?: ""
            val amount = doc.getDouble("amount") ?: 0.0
            val purposeStr = doc.getString("purpose") ?: AdvancePurpose.OTHER.name
            val paymentModeStr = doc.getString("paymentMode") ?: PaymentMode.CASH.name
            val note = doc.getString("note") ?: ""
            val isSettled = doc.getBoolean("isSettled") ?: false
            val settlementId = doc.getLong("settlementId")
            val timestamp = doc.getLong("timestamp") ?: System.currentTimeMillis()
            val createdBy = doc.getString("createdBy") ?: ""

            // An unknown enum name makes valueOf throw, so the record falls back to OTHER here and
            // CASH below rather than being dropped.
            val purpose = try { AdvancePurpose.valueOf(purposeStr) } catch (e: Exception) { AdvancePurpose.OTHER }
            val paymentMode = try { PaymentMode.valueOf(paymentModeStr) } catch (e: Exception) { PaymentMode.CASH }

            val adv = AdvanceTransaction(
                id = id,
                workerId = workerId,
                date = date,
                amount = amount,
                purpose = purpose,
                paymentMode = paymentMode,
                note = note,
                isSettled = isSettled,
                settlementId = settlementId,
                timestamp = timestamp,
                createdBy = createdBy
            )

            when (dc.type) {
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                    advanceDao.insertAdvance(adv)
                }
                DocumentChange.Type.REMOVED -> {
                    advanceDao.deleteAdvanceById(id)
                }
            }
        }
        // Reached only if every change applied; any exception is logged and leaves the previous
        // sync time and status untouched.
        _lastSyncedTime.value = System.currentTimeMillis()
        _syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        Log.e(TAG, "Error applying advances snapshot: ${e.message}", e)
    } finally {
        isApplyingRemoteChange = false
    }
}
