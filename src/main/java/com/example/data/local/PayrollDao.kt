/*
 * Room data access for payroll settlement rows. It streams them per worker or in full, fetches one
 * by id and sums net payouts from a start date onward. Inserts use REPLACE, so re-saving an
 * existing id overwrites that settlement.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.data.model.PayrollSettlement

import kotlinx.coroutines.flow.Flow

@Dao
interface PayrollDao {
    @Query("SELECT * FROM payroll_settlements WHERE workerId = :workerId ORDER BY paymentDate DESC")
    fun getPayrollForWorker(workerId: Long): Flow<List<PayrollSettlement>>

    /**
     * Returns null when no settlement has this id.
     */
    @Query("SELECT * FROM payroll_settlements WHERE id = :id LIMIT 1")
    suspend fun getPayrollById(id: Long): PayrollSettlement?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayrollSettlement(settlement: PayrollSettlement): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayrollSettlements(settlements: List<PayrollSettlement>)

    @Query("DELETE FROM payroll_settlements WHERE id = :id")
    suspend fun deletePayrollSettlementById(id: Long)

    @Query("SELECT * FROM payroll_settlements ORDER BY paymentDate DESC")
    fun getAllPayrollSettlements(): Flow<List<PayrollSettlement>>

    @Query("SELECT * FROM payroll_settlements ORDER BY paymentDate DESC")
    suspend fun getAllPayrollSettlementsSync(): List<PayrollSettlement>

    /**
     * Counts every row on or after startPeriod, with no upper bound. The comparison is on strings,
     * and the result is null when no row qualifies.
     */
    @Query("SELECT SUM(netPayout) FROM payroll_settlements WHERE paymentDate >= :startPeriod")
    fun getTotalPaidInPeriod(startPeriod: String): Flow<Double?>
}
