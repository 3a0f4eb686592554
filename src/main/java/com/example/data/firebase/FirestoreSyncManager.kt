/*
 * Two-way sync between the local DAO-backed store and Firestore collections. startRealtimeSync
 * registers snapshot listeners: one for each data collection, plus two that together feed the
 * manager directory. Each snapshot is handed to an apply function on an IO coroutine, and
 * afterwards any empty remote collection is seeded from local rows. The push and delete methods
 * are fire-and-forget. Each launches its own coroutine on the shared scope, writes or deletes one
 * document or one batch, and reports progress through the syncStatus and lastSyncedTime flows.
 * Document ids come from entity ids, or from worker id plus date for attendance, so a push and a
 * delete for the same row must build the same key.
 */
package com.example.data.firebase

import android.util.Log
import com.example.data.local.AdvanceDao
import com.example.data.local.AttendanceDao
import com.example.data.local.PayrollDao
import com.example.data.local.SiteExpenseDao
import com.example.data.local.WorkerDao
import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.DeductionPenalty
import com.example.data.model.ManagerAccount
import com.example.data.model.PayrollSettlement
import com.example.data.model.SiteExpense
import com.example.data.model.Worker
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The DAOs, flags and flows are internal rather than private, so helpers in the same module can
 * reach them. applyAttendanceSnapshot, for example, is handed this manager explicitly.
 */
class FirestoreSyncManager(
    internal val workerDao: WorkerDao,
    internal val attendanceDao: AttendanceDao,
    internal val advanceDao: AdvanceDao,
    internal val payrollDao: PayrollDao,
    internal val siteExpenseDao: SiteExpenseDao
) {
    // Set while remote snapshots are written locally. Those writes go straight to the DAOs and
    // never reach the uploaders, so they are not pushed back. The uploaders do not check it: the
    // flag is shared by every thread, and a check would drop the user's own writes made while any
    // snapshot (such as the echo of the app's previous push) is being applied.
    @Volatile
    internal var isApplyingRemoteChange = false

    internal val TAG = "FirestoreSyncManager"
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so an exception in one push
     * or apply does not stop later ones. stopRealtimeSync removes listeners but does not cancel
     * coroutines already launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Lazy, so FirebaseManager.firestore is first touched when a listener is registered or a push
     * runs, not when this object is built.
     */
    internal val firestore: FirebaseFirestore by lazy { FirebaseManager.firestore }

    /**
     * Holds every registration so stopRealtimeSync can detach them. Without it, listeners would
     * keep delivering snapshots after a stop, and a restart would add duplicates.
     */
    private val listeners = mutableListOf<ListenerRegistration>()

    // Public observation state for real statuses
    internal val _syncStatus = MutableStateFlow(SyncStatus.SYNCED)
    /**
     * Starts as SYNCED before any sync has run. Concurrent pushes all write the same flow, so
     * whichever coroutine finishes last decides the value shown.
     */
    val syncStatus: StateFlow<SyncStatus> = _syncStatus.asStateFlow()

    /**
     * Starts at construction time, so a time is shown even before any write succeeds. It moves
     * forward after each successful push or batch, and when the startup upload check returns.
     */
    internal val _lastSyncedTime = MutableStateFlow<Long>(System.currentTimeMillis())
    val lastSyncedTime: StateFlow<Long> = _lastSyncedTime.asStateFlow()

    /**
     * Only startRealtimeSync and stopRealtimeSync change this message. Pushes and listener errors
     * leave it as it was.
     */
    private val _syncMessage = MutableStateFlow("Cloud Sync Ready")
    val syncMessage: StateFlow<String> = _syncMessage.asStateFlow()

    /**
     * Calls stopRealtimeSync first so a repeated start does not stack a second set of listeners.
     * That call briefly sets OFFLINE, which is immediately replaced by SYNCING.
     */
    fun startRealtimeSync() {
        stopRealtimeSync()
        _syncStatus.value = SyncStatus.SYNCING
        _syncMessage.value = "Connecting to Redwood Fabrication Cloud..."

        // Catches only failures thrown while registering listeners, such as from the lazy
        // firestore access. Listener errors arrive later through the callbacks, and the launched
        // upload check catches its own exceptions.
        try {
            // 1. Worker listener
            listenWorkers()
            // 2. Attendance listener
            listenAttendance()
            // 3. Advance txn listener
            listenAdvances()
            // 4. Deductions
            listenDeductions()
            // 5. Payroll
            listenPayroll()
            // 6. Expenses
            listenExpenses()
            // 7. Manager Accounts
            listenManagerAccounts()

            // The push methods called by initialUploadSync launch their own coroutines, so it
            // returns once the emptiness checks finish. Those uploads may still be running after
            // SYNCED is set here, and they then change the status themselves.
            scope.launch {
                initialUploadSync()
                _syncStatus.value = SyncStatus.SYNCED
                _syncMessage.value = "Realtime Cloud Sync Active"
                _lastSyncedTime.value = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start realtime sync: ${e.message}", e)
            _syncStatus.value = SyncStatus.ERROR
            _syncMessage.value = "Sync error: ${e.localizedMessage ?: "Check connection"}"
        }
    }

    /**
     * Removing a registration stops further callbacks for it. Clearing the list lets the next
     * start begin empty. With nothing registered, only the status and message change.
     */
    fun stopRealtimeSync() {
        listeners.forEach { it.remove() }
        listeners.clear()
        _syncStatus.value = SyncStatus.OFFLINE
        _syncMessage.value = "Sync Paused"
    }

    // --- Realtime Subscribers ---

    private fun listenWorkers() {
        // Of the data-collection listeners, only this one turns a listen error into an ERROR
        // status; the others just log.
        val reg = firestore.collection("workers").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Workers listen failed", error)
                _syncStatus.value = SyncStatus.ERROR
                return@addSnapshotListener
            }
            // A null snapshot with no error carries nothing to apply, so it is skipped.
            if (snapshots == null) return@addSnapshotListener

            // The callback returns at once; the DAO writes happen on an IO coroutine. Each
            // snapshot gets its own coroutine.
            scope.launch { applyWorkersSnapshot(snapshots) }
        }
        listeners.add(reg)
    }

    private fun listenAttendance() {
        // The collection name must match the one pushAttendance, pushBulkAttendance and
        // deleteAttendanceRemote write to.
        val reg = firestore.collection("attendance_logs").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Attendance listen failed", error)
                return@addSnapshotListener
            }
            if (snapshots == null) return@addSnapshotListener

            scope.launch { applyAttendanceSnapshot(this@FirestoreSyncManager, snapshots) }
        }
        listeners.add(reg)
    }

    private fun listenAdvances() {
        // Reads the collection that pushAdvance and deleteAdvanceRemote write; errors are logged
        // only and leave the status unchanged.
        val reg = firestore.collection("advance_transactions").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Advances listen failed", error)
                return@addSnapshotListener
            }
            if (snapshots == null) return@addSnapshotListener

            scope.launch { applyAdvancesSnapshot(snapshots) }
        }
        listeners.add(reg)
    }

    private fun listenDeductions() {
        // Reads the collection fed by pushDeduction and deleteDeductionRemote; errors are logged
        // only.
        val reg = firestore.collection("deductions_penalties").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Deductions listen failed", error)
                return@addSnapshotListener
            }
            if (snapshots == null) return@addSnapshotListener

            scope.launch { applyDeductionsSnapshot(snapshots) }
        }
        listeners.add(reg)
    }

    private fun listenPayroll() {
        // Reads the collection fed by pushPayrollSettlement; errors are logged only.
        val reg = firestore.collection("payroll_settlements").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Payroll listen failed", error)
                return@addSnapshotListener
            }
            if (snapshots == null) return@addSnapshotListener

            scope.launch { applyPayrollSnapshot(snapshots) }
        }
        listeners.add(reg)
    }

    private fun listenExpenses() {
        // Reads the collection fed by pushExpense and deleteExpenseRemote; errors are logged only.
        val reg = firestore.collection("site_expenses").addSnapshotListener { snapshots, error ->
            if (error != null) {
                Log.e(TAG, "Expenses listen failed", error)
                return@addSnapshotListener
            }
            if (snapshots == null) return@addSnapshotListener

            scope.launch { applyExpensesSnapshot(snapshots) }
        }
        listeners.add(reg)
    }

    /**
     * Besides whatever processAndEmitDirectory emits, pushManagerAccountDocuments edits this list
     * directly after its remote writes succeed.
     */
    internal val _managerAccounts = MutableStateFlow<List<ManagerAccount>>(emptyList())
    val managerAccounts: StateFlow<List<ManagerAccount>> = _managerAccounts.asStateFlow()

    private fun listenManagerAccounts() {
        // Both callbacks capture these two maps, which live as long as the listener pair. Each
        // holds the latest full snapshot of one collection, keyed by document id. Either listener
        // firing can then combine its fresh data with the other collection's last known state.
        // Until the other listener has fired once, its map is empty.
        val usersCollectionDocs = mutableMapOf<String, DocumentSnapshot>()
        val managerCollectionDocs = mutableMapOf<String, DocumentSnapshot>()

        // Helper to process combined user/manager lists
        fun processAndEmitDirectory() {
            scope.launch {
                this@FirestoreSyncManager.processAndEmitDirectory(managerCollectionDocs.toMap(), usersCollectionDocs.toMap())
            }
        }

        // 1. Listen to 'users' collection
        val usersReg = firestore.collection("users").addSnapshotListener { snapshots, error ->
            if (error != null) {
                // On error the map keeps its previous contents and nothing is emitted.
                Log.e(TAG, "Users collection listen failed", error)
            } else if (snapshots != null) {
                // snapshots.documents is the whole result set, not just the changes. Clearing
                // first means documents deleted remotely drop out of the map.
                usersCollectionDocs.clear()
                for (doc in snapshots.documents) {
                    usersCollectionDocs[doc.id] = doc
                }
                processAndEmitDirectory()
            }
        }
        listeners.add(usersReg)

        // 2. Listen to 'manager_accounts' collection
        val managerReg = firestore.collection("manager_accounts").addSnapshotListener { snapshots, error ->
            if (error != null) {
                // As with users, an error keeps the last map and emits nothing.
                Log.e(TAG, "Manager accounts listen failed", error)
            } else if (snapshots != null) {
                managerCollectionDocs.clear()
                for (doc in snapshots.documents) {
                    managerCollectionDocs[doc.id] = doc
                }
                processAndEmitDirectory()
            }
        }
        listeners.add(managerReg)
    }

    /**
     * Unlike the other uploaders, this does not update the sync status.
     */
    fun pushManagerAccount(account: ManagerAccount, uid: String = "") {
        // With no uid given, the stored uid falls back to the document id.
        scope.launch { pushManagerAccountDocuments(account, uid) }
    }

    private suspend fun pushManagerAccountDocuments(account: ManagerAccount, uid: String) {
        try {
            // Documents are keyed by mobile number, falling back to the account id
            val docId = if (account.mobileNumber.isNotEmpty()) account.mobileNumber else account.id
            // Example: mobile number "m", id "a", uid "u" gives docId "m" and userUid "u". With an
            // empty mobile number and no uid, both become "a".
            val userUid = if (uid.isNotBlank()) uid else docId

            // A blank name becomes "Supervisor" and a blank role becomes "supervisor". department
            // and isActive are fixed on every push. createdAt is formatted in UTC with a literal
            // Z, and it and lastActiveTime come from the device clock at push time.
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

            // The writes run in sequence with await. A failure stops the remaining writes and
            // skips the local list update, but earlier writes stay in place. With docId "m" and
            // userUid "u", this writes users/m, then users/u, then manager_accounts/m. When the
            // two ids are equal, the second users write is skipped.
            firestore.collection("users").document(docId).set(accountMap, SetOptions.merge()).await()
            if (userUid != docId) {
                firestore.collection("users").document(userUid).set(accountMap, SetOptions.merge()).await()
            }
            firestore.collection("manager_accounts").document(docId).set(accountMap, SetOptions.merge()).await()

            // The first entry matching by mobile number or by id is replaced with a copy stamped
            // with the current time. With no match, the account is appended unchanged.
            val currentList = _managerAccounts.value.toMutableList()
            val index = currentList.indexOfFirst { it.mobileNumber == account.mobileNumber || it.id == account.id }
            if (index >= 0) {
                currentList[index] = account.copy(lastActiveTime = System.currentTimeMillis())
            } else {
                currentList.add(account)
            }
            _managerAccounts.value = currentList
        } catch (e: Exception) {
            Log.e(TAG, "Failed to push manager account to firestore: ${e.message}", e)
        }
    }

    // --- Remote Uploaders ---

    fun pushWorker(worker: Worker) {
        scope.launch {
            try {
                // Merge keeps any remote fields not in the map, so fields written elsewhere
                // survive a push.
                _syncStatus.value = SyncStatus.SYNCING
                // Enums are written by name, and updatedAt comes from the device clock at push
                // time. Field names must match what applyWorkersSnapshot reads, so that it can read
                // them back.
                val map = hashMapOf(
                    "id" to worker.id,
                    "fullName" to worker.fullName,
                    "mobileNumber" to worker.mobileNumber,
                    "designation" to worker.designation.name,
                    "shiftType" to worker.shiftType.name,
                    "monthlySalary" to worker.monthlySalary,
                    "dailyWage" to worker.dailyWage,
                    "standardOtRate" to worker.standardOtRate,
                    "wageStructure" to worker.wageStructure.name,
                    "isActive" to worker.isActive,
                    "joinDate" to worker.joinDate,
                    "emergencyContact" to worker.emergencyContact,
                    "bloodGroup" to worker.bloodGroup,
                    "employeeCode" to worker.employeeCode,
                    "normalOtRate" to worker.normalOtRate,
                    "firststandOtRate" to worker.firststandOtRate,
                    "helperOtRate" to worker.helperOtRate,
                    "createdBy" to worker.createdBy,
                    "updatedAt" to System.currentTimeMillis()
                )
                // The document id is the numeric worker id as text, the same key
                // deleteWorkerRemote removes.
                firestore.collection("workers")
                    .document(worker.id.toString())
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push worker to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    /**
     * Deletes never touch the sync status; a failure is only logged. Firestore treats deleting a
     * missing document as success.
     */
    fun deleteWorkerRemote(workerId: Long) {
        scope.launch {
            try {
                firestore.collection("workers")
                    .document(workerId.toString())
                    .delete()
                    .await()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete worker on firestore: ${e.message}", e)
            }
        }
    }

    fun pushAttendance(log: AttendanceLog) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // One document per worker per day. For example, worker 7 goes to "7_" followed by
                // its date string, so repeated marks for that day overwrite the same document.
                val docKey = "${log.workerId}_${log.date}"
                val map = hashMapOf(
                    "id" to log.id,
                    "workerId" to log.workerId,
                    "date" to log.date,
                    "status" to log.status.name,
                    "overtimeHours" to log.overtimeHours,
                    "note" to log.note,
                    "isMandatoryDay" to log.isMandatoryDay,
                    "timestamp" to log.timestamp,
                    "normalOtHours" to log.normalOtHours,
                    "firststandOtHours" to log.firststandOtHours,
                    "helperOtHours" to log.helperOtHours,
                    "createdBy" to log.createdBy
                )
                // Merge upserts: the first push creates the document, and later pushes update the
                // listed fields.
                firestore.collection("attendance_logs")
                    .document(docKey)
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push attendance to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    fun pushBulkAttendance(logs: List<AttendanceLog>) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // A batch commits atomically, so either every log in the list is written or none
                // is.
                val batch = firestore.batch()
                for (log in logs) {
                    val docKey = "${log.workerId}_${log.date}"
                    // Two logs for the same worker and date in one list target the same document.
                    val ref = firestore.collection("attendance_logs").document(docKey)
                    val map = hashMapOf(
                        "id" to log.id,
                        "workerId" to log.workerId,
                        "date" to log.date,
                        "status" to log.status.name,
                        "overtimeHours" to log.overtimeHours,
                        "note" to log.note,
                        "isMandatoryDay" to log.isMandatoryDay,
                        "timestamp" to log.timestamp,
                        "normalOtHours" to log.normalOtHours,
                        "firststandOtHours" to log.firststandOtHours,
                        "helperOtHours" to log.helperOtHours,
                        "createdBy" to log.createdBy
                    )
                    batch.set(ref, map, SetOptions.merge())
                }
                // initialUploadSync only calls this for a non-empty list, so the seed sends one
                // commit for all local logs.
                batch.commit().await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push bulk attendance to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    /**
     * The key must be built exactly as in pushAttendance, or the delete misses the document.
     */
    fun deleteAttendanceRemote(workerId: Long, date: String) {
        scope.launch {
            try {
                firestore.collection("attendance_logs")
                    .document("${workerId}_${date}")
                    .delete()
                    .await()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete attendance on firestore: ${e.message}", e)
            }
        }
    }

    fun pushAdvance(advance: AdvanceTransaction) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // purpose and paymentMode are stored by enum name, so renaming an enum constant
                // changes the value remote readers see.
                val map = hashMapOf(
                    "id" to advance.id,
                    "workerId" to advance.workerId,
                    "date" to advance.date,
                    "amount" to advance.amount,
                    "purpose" to advance.purpose.name,
                    "paymentMode" to advance.paymentMode.name,
                    "note" to advance.note,
                    "isSettled" to advance.isSettled,
                    "settlementId" to advance.settlementId,
                    "timestamp" to advance.timestamp,
                    "createdBy" to advance.createdBy
                )
                // Keyed by advance id as text, matching deleteAdvanceRemote.
                firestore.collection("advance_transactions")
                    .document(advance.id.toString())
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push advance to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    /**
     * Same behaviour as the other deletes: no status change, and errors are only logged.
     */
    fun deleteAdvanceRemote(advanceId: Long) {
        scope.launch {
            try {
                firestore.collection("advance_transactions")
                    .document(advanceId.toString())
                    .delete()
                    .await()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete advance on firestore: ${e.message}", e)
            }
        }
    }

    fun pushDeduction(deduction: DeductionPenalty) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // type is stored by enum name. The startup seed reads the rows sent here from
                // advanceDao.
                val map = hashMapOf(
                    "id" to deduction.id,
                    "workerId" to deduction.workerId,
                    "date" to deduction.date,
                    "amount" to deduction.amount,
                    "type" to deduction.type.name,
                    "reason" to deduction.reason,
                    "isSettled" to deduction.isSettled,
                    "settlementId" to deduction.settlementId,
                    "timestamp" to deduction.timestamp
                )
                // Keyed by deduction id as text, matching deleteDeductionRemote.
                firestore.collection("deductions_penalties")
                    .document(deduction.id.toString())
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push deduction to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    /**
     * Same behaviour as the other deletes: no status change, and errors are only logged.
     */
    fun deleteDeductionRemote(deductionId: Long) {
        scope.launch {
            try {
                firestore.collection("deductions_penalties")
                    .document(deductionId.toString())
                    .delete()
                    .await()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete deduction on firestore: ${e.message}", e)
            }
        }
    }

    fun pushPayrollSettlement(settlement: PayrollSettlement) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // paymentMode is stored by enum name; the other fields are copied as they are.
                val map = hashMapOf(
                    "id" to settlement.id,
                    "workerId" to settlement.workerId,
                    "workerName" to settlement.workerName,
                    "designation" to settlement.designation,
                    "periodStart" to settlement.periodStart,
                    "periodEnd" to settlement.periodEnd,
                    "daysWorked" to settlement.daysWorked,
                    "presentCount" to settlement.presentCount,
                    "halfDayCount" to settlement.halfDayCount,
                    "absentCount" to settlement.absentCount,
                    "overtimeHours" to settlement.overtimeHours,
                    "dailyWageRate" to settlement.dailyWageRate,
                    "otHourlyRate" to settlement.otHourlyRate,
                    "basePay" to settlement.basePay,
                    "overtimePay" to settlement.overtimePay,
                    "grossSalary" to settlement.grossSalary,
                    "advancesDeducted" to settlement.advancesDeducted,
                    "penaltiesDeducted" to settlement.penaltiesDeducted,
                    "netPayable" to settlement.netPayable,
                    "paymentMode" to settlement.paymentMode.name,
                    "settledAt" to settlement.settledAt,
                    "transactionRef" to settlement.transactionRef,
                    "remarks" to settlement.remarks
                )
                // Keyed by settlement id as text, with merge, so a repeated push for the same
                // settlement updates one document.
                firestore.collection("payroll_settlements")
                    .document(settlement.id.toString())
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push payroll to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    fun pushExpense(expense: SiteExpense) {
        scope.launch {
            try {
                _syncStatus.value = SyncStatus.SYNCING
                // category is stored by enum name.
                val map = hashMapOf(
                    "id" to expense.id,
                    "title" to expense.title,
                    "category" to expense.category.name,
                    "amount" to expense.amount,
                    "date" to expense.date,
                    "note" to expense.note,
                    "timestamp" to expense.timestamp,
                    "createdBy" to expense.createdBy
                )
                // Keyed by expense id as text, matching deleteExpenseRemote.
                firestore.collection("site_expenses")
                    .document(expense.id.toString())
                    .set(map, SetOptions.merge())
                    .await()
                
                _syncStatus.value = SyncStatus.SYNCED
                _lastSyncedTime.value = System.currentTimeMillis()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push expense to firestore: ${e.message}", e)
                _syncStatus.value = SyncStatus.ERROR
            }
        }
    }

    /**
     * Same behaviour as the other deletes: no status change, and errors are only logged.
     */
    fun deleteExpenseRemote(expenseId: Long) {
        scope.launch {
            try {
                firestore.collection("site_expenses")
                    .document(expenseId.toString())
                    .delete()
                    .await()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to delete expense on firestore: ${e.message}", e)
            }
        }
    }

    /**
     * Each collection is checked on its own: only empty remote collections are seeded, and a
     * collection holding even one document is left alone. Manager accounts are not seeded here.
     */
    private suspend fun initialUploadSync() {
        // Pushes current local DB rows to Firestore if cloud collections are empty
        try {
            // limit(1) fetches at most one document, which is enough to tell empty from non-empty.
            val remoteWorkers = firestore.collection("workers").limit(1).get().await()
            if (remoteWorkers.isEmpty) {
                // Load local items
                val localWorkers = workerDao.getAllWorkersSync()
                for (w in localWorkers) {
                    // Each row goes through pushWorker, which launches a separate coroutine, so
                    // these uploads run concurrently and are not awaited here.
                    pushWorker(w)
                }
            }

            val remoteAttendance = firestore.collection("attendance_logs").limit(1).get().await()
            if (remoteAttendance.isEmpty) {
                val localLogs = attendanceDao.getAllAttendanceLogsSync()
                if (localLogs.isNotEmpty()) {
                    // Attendance goes up as a single batch rather than one write per row.
                    pushBulkAttendance(localLogs)
                }
            }

            val remoteAdvances = firestore.collection("advance_transactions").limit(1).get().await()
            if (remoteAdvances.isEmpty) {
                val localAdv = advanceDao.getAllAdvancesSync()
                for (a in localAdv) {
                    pushAdvance(a)
                }
            }
            
            val remoteExpenses = firestore.collection("site_expenses").limit(1).get().await()
            if (remoteExpenses.isEmpty) {
                val localExp = siteExpenseDao.getAllExpensesSync()
                for (e in localExp) {
                    pushExpense(e)
                }
            }

            val remoteDeductions = firestore.collection("deductions_penalties").limit(1).get().await()
            if (remoteDeductions.isEmpty) {
                // Deductions are read through advanceDao, not a DAO of their own.
                for (d in advanceDao.getAllDeductionsSync()) {
                    pushDeduction(d)
                }
            }

            val remotePayroll = firestore.collection("payroll_settlements").limit(1).get().await()
            if (remotePayroll.isEmpty) {
                // Each settlement is pushed in its own coroutine, like workers, advances and
                // expenses.
                for (p in payrollDao.getAllPayrollSettlementsSync()) {
                    pushPayrollSettlement(p)
                }
            }
        } catch (e: Exception) {
            // Any failure ends the remaining checks, because all six share this try. It is logged
            // only as a warning and the status is not set to ERROR, so startRealtimeSync still
            // reports SYNCED.
            Log.w(TAG, "Initial upload check note: ${e.message}")
        }
    }
}

