/*
 * Holds one day's attendance entry for a worker, with its AttendanceStatus and overtime hours.
 */
package com.example.data.model

/**
 * Besides overtimeHours, three separate overtime hour fields are kept, each defaulting to 0.0.
 */
data class AttendanceLog(
    val id: Long = 0,
    val workerId: Long,
    val date: String,
    val status: AttendanceStatus,
    val overtimeHours: Double = 0.0,
    val note: String = "",
    val isMandatoryDay: Boolean = false,
    val timestamp: Long = System.currentTimeMillis(),
    val normalOtHours: Double = 0.0,
    val firststandOtHours: Double = 0.0,
    val helperOtHours: Double = 0.0,
    val createdBy: String = ""
)
