package com.example.data.firebase

import android.util.Log

import com.example.data.model.ManagerAccount
import com.google.firebase.firestore.SetOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.tasks.await

/**
 * Writes the account to three Firestore documents, then mirrors it into the in-memory list. Any
 * failure is logged and swallowed, so the caller cannot tell that a write failed.
 */
internal suspend fun FirestoreSyncManager.pushManagerAccount(account: ManagerAccount, uid: String) {
    try {
        // Documents are keyed by mobile number, falling back to the account id
        val docId = if (account.mobileNumber.isNotEmpty()) account.mobileNumber else account.id
        // A blank uid falls back to docId, so the second users write below is skipped.
        val userUid = if (uid.isNotBlank()) uid else docId

        val accountMap = hashMapOf<String, Any?>(
            "id" to docId,
            "uid" to userUid,
            "fullName" to if (account.fullName.isBlank()) "Supervisor" else account.fullName,
            "mobileNumber" to account.mobileNumber,
            "role" to (account.role.ifBlank { "supervisor" }),
            "registeredDate" to account.registeredDate,
            "createdAt" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
            "department" to "Plant",
            "isActive" to true,
            "totalWorkersAdded" to account.totalWorkersAdded,
            "totalAttendanceMarked" to account.totalAttendanceMarked,
            "totalAdvancesIssued" to account.totalAdvancesIssued,
            "totalExpensesRecorded" to account.totalExpensesRecorded,
            "lastActiveTime" to System.currentTimeMillis()
        )

        // Merge keeps any fields on the document that are not in this map.
        firestore.collection("users").document(docId).set(accountMap, SetOptions.merge()).await()
        // A second users document is written only when the uid differs from docId, so one document
        // is never written twice.
        if (userUid != docId) {
            firestore.collection("users").document(userUid).set(accountMap, SetOptions.merge()).await()
        }
        firestore.collection("manager_accounts").document(docId).set(accountMap, SetOptions.merge()).await()

        // Runs only after all three writes succeed, because an exception jumps straight to the
        // catch.
        val currentList = _managerAccounts.value.toMutableList()
        val index = currentList.indexOfFirst { it.mobileNumber == account.mobileNumber || it.id == account.id }
        if (index >= 0) {
            // Only a replaced entry gets a fresh lastActiveTime; a new one is added exactly as
            // passed in.
            currentList[index] = account.copy(lastActiveTime = System.currentTimeMillis())
        } else {
            currentList.add(account)
        }
        _managerAccounts.value = currentList
    } catch (e: Exception) {
        Log.e(TAG, "Failed to push manager account to firestore: ${e.message}", e)
    }
}
