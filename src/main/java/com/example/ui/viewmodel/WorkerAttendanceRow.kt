/*
 * Immutable row that pairs a worker with an attendance log and status, both nullable, so a row can
 * exist without either.
 */
package com.example.ui.viewmodel

import com.example.data.model.AttendanceLog
import com.example.data.model.AttendanceStatus
import com.example.data.model.Worker

/**
 * The last five fields default to zero or false, so callers may omit them; all earlier fields must
 * be passed.
 */
data class WorkerAttendanceRow(
    val worker: Worker,
    val attendanceLog: AttendanceLog?,
    val status: AttendanceStatus?,
    val overtimeHours: Double,
    val note: String,
    val isMandatory: Boolean,
    val unsettledAdvance: Double = 0.0,
    val isIrregular: Boolean = false,
    val normalOtHours: Double = 0.0,
    val firststandOtHours: Double = 0.0,
    val helperOtHours: Double = 0.0
)
