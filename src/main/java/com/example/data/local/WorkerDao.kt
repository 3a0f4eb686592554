/*
 * Declares Room's queries on the workers table. The Flow-returning reads re-emit whenever the
 * table changes. The suspend reads ending in Sync return a single snapshot for one-off work such
 * as building the supervisor directory.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.example.data.model.Worker

import kotlinx.coroutines.flow.Flow

@Dao
interface WorkerDao {
    /**
     * Active workers come first, then inactive ones, each group sorted by name.
     */
    @Query("SELECT * FROM workers ORDER BY isActive DESC, fullName ASC")
    fun getAllWorkers(): Flow<List<Worker>>

    /**
     * Room stores Boolean as an integer, so active rows are matched with 1.
     */
    @Query("SELECT * FROM workers WHERE isActive = 1 ORDER BY fullName ASC")
    fun getActiveWorkers(): Flow<List<Worker>>

    /**
     * Emits null while no worker has that id.
     */
    @Query("SELECT * FROM workers WHERE id = :id")
    fun getWorkerById(id: Long): Flow<Worker?>

    /**
     * A one-off lookup that returns null, not an error, when no row has the id.
     */
    @Query("SELECT * FROM workers WHERE id = :id")
    suspend fun getWorkerByIdSync(id: Long): Worker?

    @Query("SELECT COUNT(*) FROM workers WHERE isActive = 1")
    fun getActiveWorkerCount(): Flow<Int>

    /**
     * Counts active and inactive rows alike.
     */
    @Query("SELECT COUNT(*) FROM workers")
    suspend fun getWorkerCountSync(): Int

    /**
     * There is no ORDER BY, so SQLite decides the row order.
     */
    @Query("SELECT * FROM workers")
    suspend fun getAllWorkersSync(): List<Worker>

    /**
     * On a primary-key clash, REPLACE deletes the old row and inserts this one. Returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorker(worker: Worker): Long

    /**
     * Each item is inserted with REPLACE on a key clash; an empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorkers(workers: List<Worker>)

    /**
     * Matches by primary key. No row changes if the id is absent.
     */
    @Update
    suspend fun updateWorker(worker: Worker)

    /**
     * Matches by primary key only; a worker whose id is absent deletes nothing.
     */
    @Delete
    suspend fun deleteWorker(worker: Worker)

    /**
     * Unlike deleteWorker, this needs only the id.
     */
    @Query("DELETE FROM workers WHERE id = :id")
    suspend fun deleteWorkerById(id: Long)
}
