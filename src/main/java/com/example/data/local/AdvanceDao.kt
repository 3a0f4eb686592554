/*
 * Room data access for two tables: worker advances and deductions or penalties. Each table offers
 * Flow queries, which re-emit whenever the table changes, and one-shot suspend reads. Rows with
 * isSettled = 0 count as outstanding. They feed the SUM queries until a mark…SettledForWorker call
 * flips every one of them for a worker and stamps a settlement id. Dates are stored as strings, so
 * sorting and range filters compare text.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.data.model.AdvanceTransaction
import com.example.data.model.DeductionPenalty

import kotlinx.coroutines.flow.Flow

@Dao
interface AdvanceDao {
    // Advance queries
    @Query("SELECT * FROM advance_transactions ORDER BY advanceDate DESC")
    fun getAllAdvances(): Flow<List<AdvanceTransaction>>

    /**
     * Returns the same rows as getAllAdvances once, as a snapshot, instead of streaming later
     * changes.
     */
    @Query("SELECT * FROM advance_transactions ORDER BY advanceDate DESC")
    suspend fun getAllAdvancesSync(): List<AdvanceTransaction>

    @Query("SELECT * FROM advance_transactions WHERE workerId = :workerId ORDER BY advanceDate DESC")
    fun getAdvancesForWorker(workerId: Long): Flow<List<AdvanceTransaction>>

    @Query("SELECT * FROM advance_transactions WHERE isSettled = 0 ORDER BY advanceDate DESC")
    fun getAllUnsettledAdvances(): Flow<List<AdvanceTransaction>>

    @Query("SELECT * FROM advance_transactions WHERE workerId = :workerId AND isSettled = 0 ORDER BY advanceDate DESC")
    suspend fun getUnsettledAdvancesForWorker(workerId: Long): List<AdvanceTransaction>

    /**
     * With REPLACE, a row whose id already exists is deleted and written again rather than
     * failing. The returned Long is the row id of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAdvance(advance: AdvanceTransaction): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAdvances(advances: List<AdvanceTransaction>)

    @Update
    suspend fun updateAdvance(advance: AdvanceTransaction)

    @Delete
    suspend fun deleteAdvance(advance: AdvanceTransaction)

    @Query("DELETE FROM advance_transactions WHERE id = :id")
    suspend fun deleteAdvanceById(id: Long)

    /**
     * Settles all of the worker's outstanding advances in one statement and tags each with the
     * same settlementId. Rows already settled keep their earlier id. The id is stored as given,
     * and nothing here looks it up in payroll_settlements.
     */
    @Query("UPDATE advance_transactions SET isSettled = 1, settlementId = :settlementId WHERE workerId = :workerId AND isSettled = 0")
    suspend fun markAdvancesSettledForWorker(workerId: Long, settlementId: Long)

    /**
     * Both bounds are inclusive and compared as text. The result is chronological only if the
     * stored date format sorts in the same order as the dates themselves.
     */
    @Query("SELECT * FROM advance_transactions WHERE workerId = :workerId AND advanceDate >= :startDate AND advanceDate <= :endDate ORDER BY advanceDate DESC")
    suspend fun getAdvancesForWorkerInRange(workerId: Long, startDate: String, endDate: String): List<AdvanceTransaction>

    /**
     * SUM yields NULL when no unsettled row exists, so null here means nothing is outstanding, not
     * an error.
     */
    @Query("SELECT SUM(amount) FROM advance_transactions WHERE isSettled = 0")
    fun getTotalOutstandingAdvanceAmount(): Flow<Double?>

    @Query("SELECT SUM(amount) FROM advance_transactions WHERE workerId = :workerId AND isSettled = 0")
    fun getOutstandingAdvanceForWorker(workerId: Long): Flow<Double?>

    // Deduction queries
    @Query("SELECT * FROM deduction_penalties ORDER BY deductionDate DESC")
    fun getAllDeductions(): Flow<List<DeductionPenalty>>

    @Query("SELECT * FROM deduction_penalties ORDER BY deductionDate DESC")
    suspend fun getAllDeductionsSync(): List<DeductionPenalty>

    @Query("SELECT * FROM deduction_penalties WHERE workerId = :workerId ORDER BY deductionDate DESC")
    fun getDeductionsForWorker(workerId: Long): Flow<List<DeductionPenalty>>

    @Query("SELECT * FROM deduction_penalties WHERE workerId = :workerId AND isSettled = 0 ORDER BY deductionDate DESC")
    suspend fun getUnsettledDeductionsForWorker(workerId: Long): List<DeductionPenalty>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeduction(deduction: DeductionPenalty): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeductions(deductions: List<DeductionPenalty>)

    @Delete
    suspend fun deleteDeduction(deduction: DeductionPenalty)

    @Query("DELETE FROM deduction_penalties WHERE id = :id")
    suspend fun deleteDeductionById(id: Long)

    /**
     * Does the same bulk settlement as for advances. Calling both with one settlementId links a
     * worker's advances and penalties to the same settlement.
     */
    @Query("UPDATE deduction_penalties SET isSettled = 1, settlementId = :settlementId WHERE workerId = :workerId AND isSettled = 0")
    suspend fun markDeductionsSettledForWorker(workerId: Long, settlementId: Long)

    @Query("SELECT * FROM deduction_penalties WHERE workerId = :workerId AND deductionDate >= :startDate AND deductionDate <= :endDate ORDER BY deductionDate DESC")
    suspend fun getDeductionsForWorkerInRange(workerId: Long, startDate: String, endDate: String): List<DeductionPenalty>

    /**
     * Has the same null-on-empty behaviour as the advance sums. Only penalties not yet settled are
     * added.
     */
    @Query("SELECT SUM(amount) FROM deduction_penalties WHERE workerId = :workerId AND isSettled = 0")
    fun getOutstandingPenaltiesForWorker(workerId: Long): Flow<Double?>
}
