/*
 * Builds the supervisor directory from two maps of Firestore documents plus all local Room rows,
 * then publishes it to _managerAccounts. Each document becomes a ManagerAccount keyed by phone.
 * Its activity counts are the larger of what local rows credit to that person and what the
 * document stores. Next, any non-blank createdBy on a local worker, attendance, advance or expense
 * row that matches no account gets an inferred account. The finished list replaces the previous
 * one in a single assignment.
 */
package com.example.data.firebase

import android.util.Log

import com.example.data.model.ManagerAccount
import com.google.firebase.firestore.DocumentSnapshot

suspend fun FirestoreSyncManager.processAndEmitDirectory(
    managerCollectionDocs: Map<String, DocumentSnapshot>,
    usersCollectionDocs: Map<String, DocumentSnapshot>
) {
    try {
        // All local rows are loaded once, because every account scans them several times.
        val allWorkers = workerDao.getAllWorkersSync()
        val allAttendance = attendanceDao.getAllAttendanceLogsSync()
        val allAdvances = advanceDao.getAllAdvancesSync()
        val allExpenses = siteExpenseDao.getAllExpensesSync()

        val combinedRawDocs = mutableMapOf<String, DocumentSnapshot>()
        combinedRawDocs.putAll(managerCollectionDocs)
        // On a shared document id, the users collection entry overwrites the manager collection
        // entry, so its fields win.
        combinedRawDocs.putAll(usersCollectionDocs)

        val processedAccountsMap = mutableMapOf<String, ManagerAccount>()

        // The map key is ignored; only the document is read, and the resolved phone becomes the
        // account key.
        for ((_, doc) in combinedRawDocs) {
            // Read key properties, falling back to alternative field names; an empty number counts
            // as missing, or every record would match it.
            val phone = doc.getString("mobileNumber")?.ifBlank { null }
                ?: doc.getString("phone")?.ifBlank { null }
                ?: doc.id.filter { it.isDigit() }.takeIf { it.length >= 8 } 
                ?: doc.id

            // Name and role take the first non-null field. Unlike the phone, an empty string here
            // is kept rather than skipped.
            val name = doc.getString("fullName") 
                ?: doc.getString("name") 
                ?: doc.getString("displayName") 
                ?: "Supervisor"

            val department = doc.getString("role") 
                ?: doc.getString("department") 
                ?: "Shift Supervisor"

            // createdAt is cut to its first 10 characters; a shorter value is kept whole.
            val registeredDate = doc.getString("registeredDate") 
                ?: doc.getString("createdAt")?.take(10) 
                ?: "Registered User"

            // Count matching local records; the larger of computed and stored totals is kept
            val actualWorkersCount = allWorkers.count { w ->
                w.createdBy.contains(name, ignoreCase = true) || w.createdBy.contains(phone)
            }
            // A row counts when createdBy contains the name (ignoring case) or the phone. With
            // name Ravi and phone 9876543210, the tag "Ravi (+91 9876543210)" matches on both, and
            // "ravi" alone matches on the name.
            val actualAttendanceCount = allAttendance.count { a ->
                a.createdBy.contains(name, ignoreCase = true) || a.createdBy.contains(phone)
            }
            val actualAdvancesCount = allAdvances.count { adv ->
                adv.createdBy.contains(name, ignoreCase = true) || adv.createdBy.contains(phone)
            }
            // Only expenses also count when the note mentions the name.
            val actualExpensesCount = allExpenses.count { ex ->
                ex.createdBy.contains(name, ignoreCase = true) || ex.createdBy.contains(phone) || ex.note.contains(name, ignoreCase = true)
            }

            // Stored totals are read as Long and narrowed to Int. An absent field counts as 0, so
            // the local count alone then decides.
            val storedTotalWorkersAdded = doc.getLong("totalWorkersAdded")?.toInt() ?: 0
            val storedTotalAttendanceMarked = doc.getLong("totalAttendanceMarked")?.toInt() ?: 0
            val storedTotalAdvancesIssued = doc.getLong("totalAdvancesIssued")?.toInt() ?: 0
            val storedTotalExpensesRecorded = doc.getLong("totalExpensesRecorded")?.toInt() ?: 0
            // A missing lastActiveTime is shown as the moment of this run.
            val storedLastActiveTime = doc.getLong("lastActiveTime") ?: System.currentTimeMillis()

            // The phone is passed twice, as the key and as the shown number. A role of plain
            // "supervisor", in any case, is shown as Shift Supervisor. For example, 3 local worker
            // rows and a stored totalWorkersAdded of 5 give 5.
            val computedAccount = ManagerAccount(
                phone,
                name,
                phone,
                if (department.equals("supervisor", ignoreCase = true)) "Shift Supervisor" else department,
                registeredDate,
                maxOf(actualWorkersCount, storedTotalWorkersAdded),
                maxOf(actualAttendanceCount, storedTotalAttendanceMarked),
                maxOf(actualAdvancesCount, storedTotalAdvancesIssued),
                maxOf(actualExpensesCount, storedTotalExpensesRecorded),
                storedLastActiveTime
            )
            // Keyed by phone, so a later document resolving to the same phone replaces the earlier
            // account.
            processedAccountsMap[phone] = computedAccount
        }

        // Add accounts for creators of local records who are missing from the directory
        val uniqueCreators = mutableSetOf<String>()
        allWorkers.forEach { if (it.createdBy.isNotBlank()) uniqueCreators.add(it.createdBy) }
        allAttendance.forEach { if (it.createdBy.isNotBlank()) uniqueCreators.add(it.createdBy) }
        allAdvances.forEach { if (it.createdBy.isNotBlank()) uniqueCreators.add(it.createdBy) }
        allExpenses.forEach { if (it.createdBy.isNotBlank()) uniqueCreators.add(it.createdBy) }

        // The set compares exact text, so "Ravi" and "ravi" are checked as separate creators.
        for (creator in uniqueCreators) {
            val digits = FirebaseManager.cleanMobileNumber(creator)
            // A creator with 8 or more digits is keyed by those digits alone, less a leading 91
            // country code, so "Ravi 9876543210" and the app's own tag "Ravi (+91 9876543210)"
            // land on "9876543210" and can match a registered account's phone.
            val credentialKey = if (digits.length >= 8) digits else creator
            
            // A creator whose key already names an account is skipped, so its rows count only
            // toward that account.
            if (!processedAccountsMap.containsKey(credentialKey)) {
                // Ensure we don't add a duplicate of someone already registered
                val matchesExisting = processedAccountsMap.values.any { acc ->
                    acc.fullName.equals(creator, ignoreCase = true)
                }
                if (!matchesExisting) {
                    // Substring matching means a creator "Ravi" also counts records created by
                    // "Ravi Kumar".
                    val actualWorkersCount = allWorkers.count { it.createdBy.contains(creator, ignoreCase = true) }
                    val actualAttendanceCount = allAttendance.count { it.createdBy.contains(creator, ignoreCase = true) }
                    val actualAdvancesCount = allAdvances.count { it.createdBy.contains(creator, ignoreCase = true) }
                    val actualExpensesCount = allExpenses.count { it.createdBy.contains(creator, ignoreCase = true) }
                    
                    // The "+91" label is used only when the creator string is nothing but digits;
                    // mixed strings keep their raw text.
                    val mappedName = if (digits.length >= 8 && digits == creator) {
                        "Supervisor (+91 $digits)"
                    } else {
                        creator
                    }

                    // Inferred accounts get a fixed role and registration label. The shown number
                    // is the digits, or "Site Staff" when there are fewer than 8. The current time
                    // is used as last active, so that value changes on every run.
                    val inferredAccount = ManagerAccount(
                        credentialKey,
                        mappedName,
                        if (digits.length >= 8) digits else "Site Staff",
                        "Shift Supervisor",
                        "Plant User",
                        actualWorkersCount,
                        actualAttendanceCount,
                        actualAdvancesCount,
                        actualExpensesCount,
                        System.currentTimeMillis()
                    )
                    // It is stored under credentialKey, so a later creator with the same digits
                    // hits containsKey and adds nothing. For example, "Ravi 9876543210" after
                    // "9876543210" adds nothing.
                    processedAccountsMap[credentialKey] = inferredAccount
                }
            }
        }

        // The whole list is replaced each run; if anything above throws, nothing is emitted and
        // the previous directory stays.
        _managerAccounts.value = processedAccountsMap.values.toList()
    } catch (e: Exception) {
        // Failures, including DAO read errors, are only logged.
        Log.e(TAG, "Error parsing supervisor directory accounts: ${e.message}", e)
    }
}
