/*
 * Room data access for site expense rows. It streams them all or within a date range, sums every
 * amount and deletes either by entity or by id.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.data.model.SiteExpense

import kotlinx.coroutines.flow.Flow

@Dao
interface SiteExpenseDao {
    @Query("SELECT * FROM site_expenses ORDER BY expenseDate DESC")
    fun getAllExpenses(): Flow<List<SiteExpense>>

    @Query("SELECT * FROM site_expenses ORDER BY expenseDate DESC")
    suspend fun getAllExpensesSync(): List<SiteExpense>

    /**
     * Both dates are inclusive and compared as strings, newest first.
     */
    @Query("SELECT * FROM site_expenses WHERE expenseDate BETWEEN :startDate AND :endDate ORDER BY expenseDate DESC")
    fun getExpensesInRange(startDate: String, endDate: String): Flow<List<SiteExpense>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExpense(expense: SiteExpense): Long

    @Delete
    suspend fun deleteExpense(expense: SiteExpense)

    @Query("DELETE FROM site_expenses WHERE id = :id")
    suspend fun deleteExpenseById(id: Long)

    /**
     * Sums every expense regardless of date. The result is null when the table is empty.
     */
    @Query("SELECT SUM(amount) FROM site_expenses")
    fun getTotalExpensesAmount(): Flow<Double?>
}
