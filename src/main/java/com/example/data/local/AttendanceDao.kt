/*
 * Room data access for daily attendance rows, keyed by worker id and a date string. It offers Flow
 * views per day, per worker and per range, plus one-shot reads used for lookups and export. Writes
 * go through REPLACE inserts, so saving a log with an existing id overwrites it.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.example.data.model.AttendanceLog

import kotlinx.coroutines.flow.Flow

@Dao
interface AttendanceDao {
    @Query("SELECT * FROM attendance_logs WHERE date = :date ORDER BY workerId ASC")
    fun getAttendanceForDate(date: String): Flow<List<AttendanceLog>>

    @Query("SELECT * FROM attendance_logs WHERE date = :date ORDER BY workerId ASC")
    suspend fun getAttendanceForDateSync(date: String): List<AttendanceLog>

    @Query("SELECT * FROM attendance_logs WHERE workerId = :workerId ORDER BY date DESC")
    fun getAttendanceForWorker(workerId: Long): Flow<List<AttendanceLog>>

    /**
     * Returns null when the worker has no log on that date. If several rows match, LIMIT 1 returns
     * just one of them, with no guaranteed choice.
     */
    @Query("SELECT * FROM attendance_logs WHERE workerId = :workerId AND date = :date LIMIT 1")
    suspend fun getLogForWorkerOnDate(workerId: Long, date: String): AttendanceLog?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAttendance(log: AttendanceLog): Long

    /**
     * Each list element is replaced independently by id, so duplicates of one id within the list
     * leave the last one written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAttendanceList(logs: List<AttendanceLog>)

    @Query("DELETE FROM attendance_logs WHERE id = :id")
    suspend fun deleteAttendanceLog(id: Long)

    /**
     * Deletes every log matching the worker and date pair, not just one row.
     */
    @Query("DELETE FROM attendance_logs WHERE workerId = :workerId AND date = :date")
    suspend fun deleteAttendanceByWorkerAndDate(workerId: Long, date: String)

    /**
     * BETWEEN includes both end dates and compares strings, so the stored format must sort
     * chronologically for the range to be correct.
     */
    @Query("SELECT * FROM attendance_logs WHERE date BETWEEN :startDate AND :endDate ORDER BY date ASC, workerId ASC")
    fun getAttendanceInRange(startDate: String, endDate: String): Flow<List<AttendanceLog>>

    @Query("SELECT * FROM attendance_logs WHERE workerId = :workerId AND date BETWEEN :startDate AND :endDate")
    suspend fun getAttendanceForWorkerInRange(workerId: Long, startDate: String, endDate: String): List<AttendanceLog>

    @Query("SELECT * FROM attendance_logs ORDER BY date DESC, workerId ASC")
    suspend fun getAllAttendanceLogsSync(): List<AttendanceLog>

    /**
     * The status literals must equal the AttendanceStatus names that Converters writes with
     * value.name. Renaming those constants would silently drop rows from this query.
     */
    @Query("SELECT * FROM attendance_logs WHERE date = :date AND (status = 'PRESENT' OR status = 'HALF_DAY' OR status = 'OVERTIME')")
    fun getPresentWorkersForDate(date: String): Flow<List<AttendanceLog>>
}
