/*
 * Wraps the worker, attendance, advance, deduction, expense and payroll DAOs behind one class:
 * reads are passed straight through as Flows or suspend calls, while each write method except
 * seeding first changes the local DAO and then mirrors the change through syncManager. When
 * syncManager is null, writes stay local only. Inserts copy the DAO's returned id into a new
 * record before pushing it, so the cloud copy carries the same key. Payroll settlement is the only
 * write that touches more than one table, closing out a worker's advances and deductions under the
 * new settlement id.
 */
package com.example.data.repository

import com.example.data.firebase.FirestoreSyncManager
import com.example.data.local.AdvanceDao
import com.example.data.local.AttendanceDao
import com.example.data.local.PayrollDao
import com.example.data.local.SiteExpenseDao
import com.example.data.local.WorkerDao
import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.DeductionPenalty
import com.example.data.model.PayrollSettlement
import com.example.data.model.SiteExpense
import com.example.data.model.Worker
import kotlinx.coroutines.flow.Flow

/**
 * syncManager is a public var, so it can be set or cleared after construction; each write reads it
 * at call time through a safe call.
 */
class AshokSteelRepository(
    private val workerDao: WorkerDao,
    private val attendanceDao: AttendanceDao,
    private val advanceDao: AdvanceDao,
    private val payrollDao: PayrollDao,
    private val siteExpenseDao: SiteExpenseDao,
    var syncManager: FirestoreSyncManager? = null
) {

    // --- Workers ---
    val allWorkers: Flow<List<Worker>> = workerDao.getAllWorkers()
    /**
     * These Flow properties are built once from the DAOs when the repository is constructed, and
     * callers share the same Flow objects.
     */
    val activeWorkers: Flow<List<Worker>> = workerDao.getActiveWorkers()
    val activeWorkerCount: Flow<Int> = workerDao.getActiveWorkerCount()

    fun getWorkerById(id: Long): Flow<Worker?> = workerDao.getWorkerById(id)

    suspend fun getWorkerByIdSync(id: Long): Worker? = workerDao.getWorkerByIdSync(id)

    /**
     * Returns the id from the DAO insert whether or not the worker already had one.
     */
    suspend fun insertWorker(worker: Worker): Long {
        val id = workerDao.insertWorker(worker)
        // A zero id marks a new row; for example, if the DAO returns 7 for a worker with id 0, the
        // pushed copy has id 7. A nonzero id is pushed unchanged.
        val newWorker = if (worker.id == 0L) worker.copy(id = id) else worker
        syncManager?.pushWorker(newWorker)
        return id
    }

    /**
     * The local update happens before the push, so a failed push leaves the local row already
     * changed.
     */
    suspend fun updateWorker(worker: Worker) {
        workerDao.updateWorker(worker)
        syncManager?.pushWorker(worker)
    }

    suspend fun deleteWorker(worker: Worker) {
        workerDao.deleteWorker(worker)
        // The remote copy is removed by the worker's id only, after the local delete.
        syncManager?.deleteWorkerRemote(worker.id)
    }

    // --- Attendance ---
    fun getAttendanceForDate(date: String): Flow<List<AttendanceLog>> =
        attendanceDao.getAttendanceForDate(date)

    suspend fun getAttendanceForDateSync(date: String) =
        attendanceDao.getAttendanceForDateSync(date)

    fun getAttendanceForWorker(workerId: Long): Flow<List<AttendanceLog>> =
        attendanceDao.getAttendanceForWorker(workerId)

    suspend fun getAttendanceForWorkerInRange(workerId: Long, startDate: String, endDate: String) =
        attendanceDao.getAttendanceForWorkerInRange(workerId, startDate, endDate)

    fun getAttendanceInRange(startDate: String, endDate: String): Flow<List<AttendanceLog>> =
        attendanceDao.getAttendanceInRange(startDate, endDate)

    suspend fun markAttendance(log: AttendanceLog): Long {
        val id = attendanceDao.insertOrUpdateAttendance(log)
        // Same id fill-in as insertWorker, so a new log reaches the cloud with its generated id.
        val finalLog = if (log.id == 0L) log.copy(id = id) else log
        syncManager?.pushAttendance(finalLog)
        return id
    }

    suspend fun markBulkAttendance(logs: List<AttendanceLog>) {
        attendanceDao.insertOrUpdateAttendanceList(logs)
        // The list is pushed exactly as passed in; no generated ids are copied into these logs.
        syncManager?.pushBulkAttendance(logs)
    }

    suspend fun deleteAttendanceLog(id: Long) {
        // The cloud copy is keyed by worker and date, so the log is read before it is removed.
        val log = attendanceDao.getAllAttendanceLogsSync().find { it.id == id }
        attendanceDao.deleteAttendanceLog(id)
        // If no log matched the id, the local delete still runs but nothing is removed remotely.
        log?.let { syncManager?.deleteAttendanceRemote(it.workerId, it.date) }
    }

    // --- Advances ---
    val allAdvances: Flow<List<AdvanceTransaction>> = advanceDao.getAllAdvances()
    /**
     * Nullable, so callers must handle a null total.
     */
    val totalOutstandingAdvance: Flow<Double?> = advanceDao.getTotalOutstandingAdvanceAmount()
    val allUnsettledAdvances: Flow<List<AdvanceTransaction>> = advanceDao.getAllUnsettledAdvances()

    fun getAdvancesForWorker(workerId: Long): Flow<List<AdvanceTransaction>> =
        advanceDao.getAdvancesForWorker(workerId)

    suspend fun getUnsettledAdvancesForWorker(workerId: Long) =
        advanceDao.getUnsettledAdvancesForWorker(workerId)

    suspend fun getAdvancesForWorkerInRange(workerId: Long, startDate: String, endDate: String) =
        advanceDao.getAdvancesForWorkerInRange(workerId, startDate, endDate)

    fun getOutstandingAdvanceForWorker(workerId: Long): Flow<Double?> =
        advanceDao.getOutstandingAdvanceForWorker(workerId)

    suspend fun recordAdvance(advance: AdvanceTransaction): Long {
        val id = advanceDao.insertAdvance(advance)
        val finalAdvance = if (advance.id == 0L) advance.copy(id = id) else advance
        syncManager?.pushAdvance(finalAdvance)
        return id
    }

    suspend fun deleteAdvance(advance: AdvanceTransaction) {
        advanceDao.deleteAdvance(advance)
        syncManager?.deleteAdvanceRemote(advance.id)
    }

    // --- deductions ---
    val allDeductions: Flow<List<DeductionPenalty>> = advanceDao.getAllDeductions()

    fun getDeductionsForWorker(workerId: Long): Flow<List<DeductionPenalty>> =
        advanceDao.getDeductionsForWorker(workerId)

    suspend fun getUnsettledDeductionsForWorker(workerId: Long) =
        advanceDao.getUnsettledDeductionsForWorker(workerId)

    suspend fun getDeductionsForWorkerInRange(workerId: Long, startDate: String, endDate: String) =
        advanceDao.getDeductionsForWorkerInRange(workerId, startDate, endDate)

    fun getOutstandingPenaltiesForWorker(workerId: Long): Flow<Double?> =
        advanceDao.getOutstandingPenaltiesForWorker(workerId)

    /**
     * Deductions are stored through the advance DAO, but they are pushed with their own sync call.
     */
    suspend fun recordDeduction(deduction: DeductionPenalty): Long {
        val id = advanceDao.insertDeduction(deduction)
        val finalDeduction = if (deduction.id == 0L) deduction.copy(id = id) else deduction
        syncManager?.pushDeduction(finalDeduction)
        return id
    }

    suspend fun deleteDeduction(deduction: DeductionPenalty) {
        advanceDao.deleteDeduction(deduction)
        syncManager?.deleteDeductionRemote(deduction.id)
    }

    // --- Site Expenses ---
    val allExpenses: Flow<List<SiteExpense>> = siteExpenseDao.getAllExpenses()
    val totalExpensesAmount: Flow<Double?> = siteExpenseDao.getTotalExpensesAmount()

    fun getExpensesInRange(startDate: String, endDate: String): Flow<List<SiteExpense>> =
        siteExpenseDao.getExpensesInRange(startDate, endDate)

    suspend fun recordExpense(expense: SiteExpense): Long {
        val id = siteExpenseDao.insertExpense(expense)
        // A zero id is replaced by the DAO's generated id before the push, as with the other
        // inserts.
        val finalExpense = if (expense.id == 0L) expense.copy(id = id) else expense
        syncManager?.pushExpense(finalExpense)
        return id
    }

    suspend fun deleteExpense(expense: SiteExpense) {
        siteExpenseDao.deleteExpense(expense)
        syncManager?.deleteExpenseRemote(expense.id)
    }

    // --- Payroll ---
    val allPayrollSettlements: Flow<List<PayrollSettlement>> = payrollDao.getAllPayrollSettlements()

    fun getPayrollForWorker(workerId: Long): Flow<List<PayrollSettlement>> =
        payrollDao.getPayrollForWorker(workerId)

    /**
     * Stores and pushes the settlement, then, unless autoSettleAdvances is false, marks the
     * worker's advances and deductions as settled under the returned id. For example, a new
     * settlement for worker 3 that gets id 12 stamps worker 3's advances and deductions with 12,
     * and every row whose settlementId is 12 is then pushed. With autoSettleAdvances false, only
     * the settlement itself is stored and pushed.
     */
    suspend fun executePayrollSettlement(
        settlement: PayrollSettlement,
        autoSettleAdvances: Boolean = true
    ): Long {
        val id = payrollDao.insertPayrollSettlement(settlement)
        val finalSettlement = if (settlement.id == 0L) settlement.copy(id = id) else settlement
        syncManager?.pushPayrollSettlement(finalSettlement)
        
        if (autoSettleAdvances) {
            // Mark the worker's advances as settled under this payroll ID
            advanceDao.markAdvancesSettledForWorker(settlement.workerId, id)
            // Mark the worker's penalties as settled under this payroll ID
            advanceDao.markDeductionsSettledForWorker(settlement.workerId, id)
            // Push the rows just settled too: an open cloud copy would reopen them on the next sync
            advanceDao.getAllAdvancesSync().filter { it.settlementId == id }.forEach { syncManager?.pushAdvance(it) }
            // Both lookups read the whole advance and deduction tables and filter them in memory,
            // so their cost grows with every stored row, not just this worker's.
            advanceDao.getAllDeductionsSync().filter { it.settlementId == id }.forEach { syncManager?.pushDeduction(it) }
        }
        
        return id
    }

    // --- Utility ---
    suspend fun initializeSeedData() {
        // Only the worker, attendance and advance DAOs are passed in, and nothing seeded here goes
        // through syncManager.
        DatabaseInitializer.seedInitialDataIfEmpty(
            workerDao,
            attendanceDao,
            advanceDao
        )
    }
}
