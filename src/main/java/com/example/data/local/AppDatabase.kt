/*
 * Declares the Room database that holds the six entity tables, registers Converters for the enum
 * columns and exposes one DAO per table group. A companion builds a single process-wide instance
 * lazily on first request and returns it on every later call.
 */
package com.example.data.local

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.example.data.model.AdvanceTransaction
import com.example.data.model.AttendanceLog
import com.example.data.model.DeductionPenalty
import com.example.data.model.PayrollSettlement
import com.example.data.model.SiteExpense
import com.example.data.model.Worker

/**
 * This is schema version 1 with no exported schema file. Raising the version without a migration
 * triggers the destructive fallback set in the builder.
 */
@Database(
    entities = [
        Worker::class,
        AttendanceLog::class,
        AdvanceTransaction::class,
        DeductionPenalty::class,
        PayrollSettlement::class,
        SiteExpense::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun workerDao(): WorkerDao
    abstract fun attendanceDao(): AttendanceDao
    abstract fun advanceDao(): AdvanceDao
    abstract fun payrollDao(): PayrollDao
    abstract fun siteExpenseDao(): SiteExpenseDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-checked under the lock: a caller that waited here reuses the instance just built.
                INSTANCE?.let { return it }
                // The application context keeps the database from holding the calling component.
                // fallbackToDestructiveMigration drops and recreates the tables, losing their
                // rows, when no migration covers a version change.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "acme_works_db.db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
