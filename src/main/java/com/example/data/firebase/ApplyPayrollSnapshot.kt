/*
 * Copies each changed payroll-settlement document from a Firestore query snapshot into local
 * storage through payrollDao. Added and modified documents are both written with
 * insertPayrollSettlement, and removed ones are deleted by id. The shared isApplyingRemoteChange
 * flag stays set for the whole pass and is cleared in finally, even on failure. Sync time and
 * status are updated only after every change has been applied.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.model.PaymentMode
import com.example.data.model.PayrollSettlement
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.QuerySnapshot

suspend fun FirestoreSyncManager.applyPayrollSnapshot(snapshots: QuerySnapshot) {
    // Set before any DAO write so the flag covers every write made in this pass.
    isApplyingRemoteChange = true
    try {
        for (dc in snapshots.documentChanges) {
            val doc = dc.document
            // The id falls back to the document id parsed as a Long, so a document named "42" with
            // no id field gets 42. A non-numeric name with no id field skips the change.
            val id = doc.getLong("id") ?: doc.id.toLongOrNull() ?: continue
            // A missing workerId skips the change even for REMOVED, because continue runs before
            // the when, so that local row is not deleted.
            val workerId = doc.getLong("workerId") ?: continue
            val workerName = doc.getString("workerName") ?: ""
            val designation = doc.getString("designation") ?: ""
            val periodStart = doc.getString("periodStart") ?: ""
            val periodEnd = doc.getString("periodEnd") ?: ""
            val daysWorked = doc.getDouble("daysWorked") ?: 0.0
            val presentCount = doc.getLong("presentCount")?.toInt() ?: 0
            val halfDayCount = doc.getLong("halfDayCount")?.toInt() ?: 0
            val absentCount = doc.getLong("absentCount")?.toInt() ?: 0
            val overtimeHours = doc.getDouble("overtimeHours") ?: 0.0
            val dailyWageRate = doc.getDouble("dailyWageRate") ?: 0.0
            val otHourlyRate = doc.getDouble("otHourlyRate") ?: 0.0
            val basePay = doc.getDouble("basePay") ?: 0.0
            val overtimePay = doc.getDouble("overtimePay") ?: 0.0
            val grossSalary = doc.getDouble("grossSalary") ?: 0.0
            val advancesDeducted = doc.getDouble("advancesDeducted") ?: 0.0
            val penaltiesDeducted = doc.getDouble("penaltiesDeducted") ?: 0.0
            val netPayable = doc.getDouble("netPayable") ?: 0.0
            // Missing or unrecognised names fall back to CASH through the catch around valueOf,
            // which matches case-sensitively, so "cash" also becomes CASH.
            val paymentModeStr = doc.getString("paymentMode") ?: "CASH"
            val settledAt = doc.getString("settledAt") ?: ""
            // A missing reference is built from the id, so id 42 gives SETTLE-42.
            val transactionRef = doc.getString("transactionRef") ?: "SETTLE-${id}"
            val remarks = doc.getString("remarks") ?: ""

            val settlement = PayrollSettlement(
                id = id,
                workerId = workerId,
                workerName = workerName,
                designation = designation,
                periodStart = periodStart,
                periodEnd = periodEnd,
                daysWorked = daysWorked,
                presentCount = presentCount,
                halfDayCount = halfDayCount,
                absentCount = absentCount,
                overtimeHours = overtimeHours,
                dailyWageRate = dailyWageRate,
                otHourlyRate = otHourlyRate,
                basePay = basePay,
                overtimePay = overtimePay,
                grossSalary = grossSalary,
                advancesDeducted = advancesDeducted,
                penaltiesDeducted = penaltiesDeducted,
                netPayable = netPayable,
                paymentMode = try { PaymentMode.valueOf(paymentModeStr) } catch (e: Exception) { PaymentMode.CASH },
                settledAt = settledAt,
                transactionRef = transactionRef,
                remarks = remarks
            )

            when (dc.type) {
                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> payrollDao.insertPayrollSettlement(settlement)
                DocumentChange.Type.REMOVED -> payrollDao.deletePayrollSettlementById(id)
            }
        }
        // Reached only if no change threw. A failure mid-loop keeps the earlier writes but leaves
        // the time and status unchanged.
        _lastSyncedTime.value = System.currentTimeMillis()
        _syncStatus.value = SyncStatus.SYNCED
    } catch (e: Exception) {
        // The error is logged and not rethrown, so the caller does not see it.
        Log.e(TAG, "Error applying payroll snapshot: ${e.message}", e)
    } finally {
        isApplyingRemoteChange = false
    }
}
