/*
 * Defines two shifts, each carrying a display label and timing text.
 */
package com.example.data.model

enum class ShiftType(val displayName: String, val timing: String) {
    DAY("Day Shift", "8:00 AM - 8:00 PM"),
    NIGHT("Night Shift", "8:00 PM - 8:00 AM")
}
