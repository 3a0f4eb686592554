package com.example.data.repository

import com.example.data.local.AdvanceDao
import com.example.data.local.AttendanceDao
import com.example.data.local.WorkerDao

// Database Initializer and Seeding Logic
object DatabaseInitializer {

    // Seeds nothing: the database is left as it is.
    suspend fun seedInitialDataIfEmpty(
        workerDao: WorkerDao,
        attendanceDao: AttendanceDao,
        advanceDao: AdvanceDao
    ) {
    }
}
