/*
 * Deletes one attendance document keyed "workerId_date", so worker 7 maps to "7_" plus the date;
 * failures are only logged.
 */
package com.example.data.firebase

import android.util.Log
import kotlinx.coroutines.tasks.await

internal suspend fun FirestoreSyncManager.deleteAttendanceRemote(workerId: Long, date: String) {
    try {
        val docKey = "${workerId}_${date}"
        firestore.collection("attendance_logs").document(docKey).delete().await()
    } catch (e: Exception) {
        Log.e(TAG, "Failed to delete attendance on firestore: ${e.message}", e)
    }
}
