/*
 * Attendance states, each with a short code, a label and a multiplier, such as HALF_DAY 0.5 or
 * ABSENT 0.0.
 */
package com.example.data.model

enum class AttendanceStatus(val code: String, val displayName: String, val multiplier: Double) {
    PRESENT("P", "Present", 1.0),
    ABSENT("A", "Absent", 0.0),
    HALF_DAY("HD", "Half Day", 0.5),
    OVERTIME("OT", "Overtime Shift", 1.0)
}
